/*
 * Fills ArtistSimilarGallery's grid with one cell per artist in a JSON array, reading each
 * object's "name" and the last entry of its "image" array. Each drawn name is written into
 * gallery.cache at its position, which the click listeners read, and images load through
 * gallery.plainLoader. With no array, one text cell shows loading while gallery.firstLoad is set
 * and not found after that, and item clicks are switched off.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

final class SimilarGalleryAdapter extends BaseAdapter
{
	final ArtistSimilarGallery gallery;
	private JSONArray similarArtists;
	private int count = 0;
	public SimilarGalleryAdapter(ArtistSimilarGallery gallery, final JSONArray similarArtists)
	{
		this.gallery = gallery;
		if (similarArtists == null)
		{
			this.count = 0;
			// Because the listener is cleared here, a caller with results must set it after
			// creating the adapter.
			gallery.galleryGrid.setOnItemClickListener(null);
			return;
		}
		this.similarArtists = similarArtists;
		count = this.similarArtists.length();
	}

	@Override
	public int getCount()
	{
		// No cap here: 25 results give 25 cells, and none gives one message cell.
		return (this.count > 0 ? this.count: 1);
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		if (this.count > 0)
		{
			SimilarGalleryHolder holder;
			if (convertView == null)
			{
				convertView = this.gallery.getLayoutInflater().inflate(R.layout.similar_row_overl, null);
				holder = new SimilarGalleryHolder(this);
				holder.nameView = (TextView)convertView.findViewById(R.id.TextView_rowsong);
				holder.imageView = convertView.findViewById(R.id.ambi);
				holder.nameView.setTypeface(FontManager.boldTypeface);
				convertView.setTag(holder);
			}
			else
				holder = (SimilarGalleryHolder)convertView.getTag();
			// A missing field or wrong type silently ends this cell's setup, leaving whatever the
			// cell already showed.
			try{
				JSONObject obj = (JSONObject)this.similarArtists.get(position);
				// cache needs room for every position. SimilarArtistsTask2 sizes it to the
				// result length.
				this.gallery.cache[position] = obj.getString("name");
				holder.nameView.setText(this.gallery.cache[position].toUpperCase());
				JSONArray imArray = (JSONArray)obj.get("image");

				String imageUrl = ((JSONObject) imArray.get(imArray.length() - 1)).getString("#text");
				if (imageUrl != null && imageUrl.contains("http"))
				{
					holder.imageView.setTag(imageUrl);
					gallery.plainLoader.displayImage(imageUrl, holder.imageView);
				}

			}
			catch (Exception ex)
			{
				
			}
		}else{
			SimilarGalleryHolder holder;
			if (convertView == null)
			{
				convertView = this.gallery.getLayoutInflater().inflate(R.layout.biographyholder, null);
				holder = new SimilarGalleryHolder(this);
				holder.nameView = (TextView) convertView.findViewById(R.id.text1);
				holder.nameView.setTypeface(FontManager.regularTypeface);
				convertView.setTag(holder);
			}
			else
				holder = (SimilarGalleryHolder) convertView.getTag();
			if (this.gallery.firstLoad)
				holder.nameView.setText(R.string.loading);
			else
				holder.nameView.setText(R.string.no_similar_artists_found);
			holder.nameView.setTextColor(ThemeColors.mutedTextColor);
		}
		
		return convertView;
	}

}
