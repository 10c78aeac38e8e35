/*
 * Grid adapter showing at most four featured album tiles from Jsoup album elements supplied
 * through setAlbums. Each tile shows the album name, the artist and a cover loaded by ImageLoader2
 * at a width of 120 dp. Tapping a tile opens FMA_AlbumSelected with that album's id, name, artist
 * and image. When setAlbums gets null before any data arrives, one placeholder tile is shown with
 * its title and cover hidden.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class FeaturedTileAdapter extends BaseAdapter implements View.OnClickListener 
{
	final FMA_Higligths activity;
	/**
	 * True until a non-null album list arrives; while true, getView and onClick do not touch
	 * albums.
	 */
	boolean empty = true;	
	private FeaturedTileHolder holder;
	private final int tileWidth;
	/**
	 * Number of albums kept, or 1 for the placeholder; getCount caps it at four.
	 */
	private int count = 0;
	private Elements albums;
	private final ImageLoader2 imageLoader;
	public FeaturedTileAdapter(FMA_Higligths activity, GridView viewGrid) {
		super();
		this.activity = activity;
		// 120 dp in pixels; at a display density of 2.0 this is 240.
		tileWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				activity.getResources().getDisplayMetrics());
		imageLoader = new ImageLoader2(activity.getApplicationContext());
		viewGrid.setOnItemClickListener(new CuratorClickListener(this));
	}
	
	/**
	 * Releases the image loader and drops the album list, so the next setAlbums call is taken as
	 * the first.
	 */
	final void reset()
	{
		if (imageLoader != null){
			imageLoader.destroy(); }
		count = 0;
		holder=null;
		albums=null;

	}
	/**
	 * Only the first non-null list is kept; later lists still set empty to false but do not
	 * replace it. A null list sets up the single placeholder only when nothing has been counted
	 * yet.
	 */
	public final void setAlbums(Elements albums) {
		if (albums != null) {
			if (this.albums == null) {
				this.albums = albums;
				count = this.albums.size();
			}
			empty = false;
		} else {
			if (count == 0) {
				count = 1;
				empty = true;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// With 10 albums, 4 is returned, so positions 0 to 3 reach getView.
		return count < 4 ? count : 4;
	}

	@Override
	public final Object getItem(int position) {
		return "";
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(
					R.layout.gridview_tiles_featured, null);
			// The holder is created once per inflated tile and stored in its tag, so recycled
			// views skip the findViewById calls.
			holder = new FeaturedTileHolder(this);
			holder.title = ((TextView) rowView.findViewById(R.id.row1));
			holder.title.setTypeface(FontManager.boldTypeface);
			holder.subtitle = ((TextView) rowView.findViewById(R.id.row2));
			holder.subtitle.setTypeface(FontManager.regularTypeface);
			holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
			rowView.setOnClickListener(this);
			holder.cover = ((ImageView) rowView.findViewById(R.id.ImageView_tile));
			rowView.setTag(holder);
		} else {
			holder = (FeaturedTileHolder) rowView.getTag();
		}
		if (!empty) {
			// Position indexes albums directly; getCount never exceeds the list size when empty is
			// false.
			Element xmlAlbum = albums.get(position);
			holder.title.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.VISIBLE);
			holder.title.setText(xmlAlbum.attr("name").toUpperCase());
			holder.subtitle.setText(xmlAlbum.select("artist").first().attr("value"));
			String albumImage = xmlAlbum.select("img").first().attr("value");
			// The view id carries the position so that onClick can find the same album element.
			rowView.setId(position);
			holder.cover.setTag(albumImage);
			imageLoader.displayImage(albumImage, holder.cover,tileWidth,1);
		} else {
			// Placeholder tile: only the subtitle stays visible.
			holder.title.setVisibility(View.GONE);
			holder.cover.setVisibility(View.GONE);
		}
		return rowView;
	}

	@Override
	public final void onClick(View v) {
		if (!empty) {
			// v.getId() is the position stored by getView.
			Element xmlAlbum = albums.get(v.getId());
			Intent openAlbum = new Intent(activity.getApplicationContext(),FMA_AlbumSelected.class);
			openAlbum.putExtra("album_id", xmlAlbum.attr("albumid"));
			openAlbum.putExtra("album_title", xmlAlbum.attr("name"));
			openAlbum.putExtra("artist_name", xmlAlbum.select("artist").first().attr("value"));
			openAlbum.putExtra("albumimg", xmlAlbum.select("img").first().attr("value"));
			activity.startActivity(openAlbum);
		}
	}

	/**
	 * Clears the image loader's in-memory cache without dropping the album list.
	 */
	public final void pauseImages(){
		if (imageLoader != null){
		imageLoader.clearMemory();}
	}
	
}
