/*
 * Supplies a single header row for the album screen with the title, artist, small cover and a
 * clickable track-count label. On first inflation, the row's inner LinearLayout is published as
 * the owner's songContainer and then an AlbumInfoTask is started to fill it. The order matters:
 * AsyncTask.execute runs onPreExecute on the calling thread, and that method writes to
 * songContainer immediately.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AlbumSongsAdapter extends BaseAdapter
{
    
	final RemoteAlbumSelected owner;

	AlbumSongsAdapter(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	public int getCount()
	{
		// Always one row; position and item values are ignored.
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return 1;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AlbumSongsHolder holder;
		// Only a new row looks up views and starts the info task. Recycled rows reuse the holder
		// from the tag, so the fetch runs once per inflated row.
		if (convertView == null)
		{
			convertView = owner.getLayoutInflater().inflate(R.layout.album_sel_songs, null);
			holder = new AlbumSongsHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.head_row1);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.artist = (TextView) convertView.findViewById(R.id.head_row2);
			holder.artist.setTypeface(FontManager.regularTypeface);
			holder.artist.setTextColor(ThemeColors.mutedTextColor);
			holder.cover = (ImageView) convertView.findViewById(R.id.head_img);
			holder.trackCount = (TextView) convertView.findViewById(R.id.head_row3);
			holder.trackCount.setTypeface(FontManager.regularTypeface);
			holder.trackCount.setVisibility(View.VISIBLE);
			holder.trackCount.setTextColor(ThemeColors.mutedTextColor);
			// Tapping the track count forwards the click to the owner's header click listener.
			holder.trackCount.setOnClickListener(owner.headerClickListener);
			owner.songContainer = (LinearLayout) convertView .findViewById(R.id.LinearLayout_me);
			convertView.setTag(holder);
			new AlbumInfoTask(owner).execute();
		}
		else
		{
			holder = (AlbumSongsHolder) convertView.getTag();
		}
		// Text and cover are rebound on every call, and the cover uses the owner's small size.
		holder.title.setText(owner.albumTitle);
		holder.artist.setText(owner.artistName);
		holder.cover.setTag(owner.albumUrl);

		owner.contextHelper.displayImage(owner.albumUrl, holder.cover, owner.smallSize, 1);

		return convertView;
	}
}
