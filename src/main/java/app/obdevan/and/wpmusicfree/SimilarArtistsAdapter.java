/*
 * Fills ArtistSelected's similar-artists grid from a JSON array of artist objects, reading each
 * one's "name" and the last entry of its "image" array. Names are written into
 * artist.similarArtists by position as cells are drawn, and images load through the activity's
 * PlainImageLoader, which is created here on first use. With no array, one text cell shows loading
 * or not found by artist.similarLoading, and item clicks are switched off.
 */
package app.obdevan.and.wpmusicfree;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

final class SimilarArtistsAdapter extends BaseAdapter
{
	final ArtistSelected artist;
	/**
	 * Entry count of the JSON array, 0 when none was given.
	 */
	int count = 0;
	JSONArray similarArtists;
	public SimilarArtistsAdapter(ArtistSelected artist, final JSONArray similarArtists)
	{
		this.artist = artist;
		if (similarArtists == null)
		{
			this.count = 0;
			artist.similarGrid.setOnItemClickListener(null);
			return;
		}
		if (this.artist.plainLoader == null)
		{
			// 150 dp in pixels for this screen, e.g. 300 at a density of 2.
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, artist.getResources().getDisplayMetrics());
			this.artist.plainLoader = new PlainImageLoader(
			this.artist, px);
		}
		this.similarArtists = similarArtists;
		this.count = this.similarArtists.length();
	}

	/**
	 * Counts above 10 are capped at 12 cells: 25 results give 12, 11 give 12, 7 give 7, and 0
	 * gives one message cell.
	 */
	@Override
	public int getCount()
	{
		// at most 11 artists plus a "more similar" item
		return (count > 0 ? (count > 10 ? 12 : count) : 1);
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
		if (count > 0)
		{
			SimilarRowHolder holder;
			if (convertView == null)
			{
				convertView = this.artist.getLayoutInflater().inflate(R.layout.similar_row_overl, null);
				holder = new SimilarRowHolder(this);
				holder.textView = (TextView) convertView.findViewById(R.id.TextView_rowsong);
				holder.overlayView = convertView.findViewById(R.id.ambi);
				holder.textView.setTypeface(FontManager.boldTypeface);
				convertView.setTag(holder);
			}
			else
				holder = (SimilarRowHolder) convertView.getTag();

			// Position 11 exists only under the cap; its overlay tag is -1 instead of an image
			// URL.
			if (position == 11)
			{
				holder.textView.setText(this.artist.getString(R.string.more_similar).toUpperCase());
				holder.overlayView.setTag(-1);
				holder.overlayView.setBackgroundColor(ThemeColors.darkBackground);
			}
			else
			{
				try
				{
					// Cleared first, so a recycled cell does not keep an earlier name if this
					// entry has no readable name.
					holder.textView.setText("");
					JSONObject obj = (JSONObject) this.similarArtists.get(position);
					this.artist.similarArtists[position] = obj.getString("name");
					holder.textView.setText(this.artist.similarArtists[position].toUpperCase());
					JSONArray imArray = (JSONArray) obj.get("image");

					// The last image entry is used; only a URL containing "http" is loaded,
					// otherwise the cell stays dark.
					String imageUrl = ((JSONObject) imArray.get(imArray.length() - 1)).getString("#text");
					if (imageUrl != null && imageUrl.contains("http"))
					{
						holder.overlayView.setTag(imageUrl);
						this.artist.plainLoader.displayImage(imageUrl, holder.overlayView);
					}
					else
						holder.overlayView.setBackgroundColor(ThemeColors.darkBackground);

				}
				catch (Exception ex)
				{
					holder.overlayView.setTag(null);
					holder.overlayView.setBackgroundColor(ThemeColors.darkBackground);
				}
			}
		}
		else
		{
			SimilarRowHolder holder;
			if (convertView == null)
			{
				convertView = this.artist.getLayoutInflater().inflate(R.layout.biographyholder, null);
				holder = new SimilarRowHolder(this);
				holder.textView = (TextView) convertView.findViewById(R.id.text1);
				holder.textView.setTypeface(FontManager.regularTypeface);
				convertView.setTag(holder);
			}
			else
				holder = (SimilarRowHolder) convertView.getTag();
			if (this.artist.similarLoading)
				holder.textView.setText(R.string.loading);
			else
				holder.textView.setText(R.string.no_similar_artists_found);
			holder.textView.setTextColor(ThemeColors.mutedTextColor);
		}

		return convertView;
	}

}
