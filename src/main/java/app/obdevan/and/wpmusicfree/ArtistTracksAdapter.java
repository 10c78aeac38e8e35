/*
 * Lists one artist's tracks from the device's MediaStore, with a shuffle bar and an "in my
 * library" label on the first row. The constructor runs the query and registers an
 * ArtistTracksObserver, which reruns the same query on media changes, writes the new cursor into
 * this adapter's cursor field and notifies the adapter. release() lets go of the observer, pending
 * handler messages and the cursor when the screen is done.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ArtistTracksAdapter extends BaseAdapter
{

	final ArtistSelected artist;
	Cursor cursor;

	boolean showShuffleBar = false;

	/**
	 * Bound to the constructing thread's looper, so observer callbacks run on that thread, which
	 * must have a looper.
	 */
	private Handler handler = new Handler();

	ContentObserver observer;

	final String artistName;

	@Override
	public Object getItem(int position)
	{
		// Returns the shared cursor moved to the row, so the caller must read it before another
		// row is requested.
		this.cursor.moveToPosition(position);
		return this.cursor;
	}

	public ArtistTracksAdapter(ArtistSelected artist, String artistName)
	{
		this.artist = artist;
		this.artistName = artistName;

		String[] clause = {
			artistName
		};
		StringBuilder sel = new StringBuilder();

		// First query: the album keys of every album credited to the artist, newest first.
		this.cursor = artist.contentResolver.query(
			MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
			new String[] {
				"album_key"
			},
			"artist=?",
			clause
			, "minyear DESC");
		boolean hasRows = false;
		boolean hasAlbums = false;
		// select the tracks of all albums of this artist
		sel.append("album_key").append(" IN (");
		// Each key is quoted with embedded quotes doubled, and the separator goes only between
		// keys; keys a and b'c give album_key IN ('a', 'b''c').
		for (int i = 0; cursor != null && i < cursor.getCount(); i++)
		{
			cursor.moveToPosition(i);
			sel.append("'").append(cursor.getString(0).replaceAll("'","''"));
			hasAlbums = true;
			if (i < cursor.getCount() - 1)
			{
				sel.append("', ");
			}
		}
		sel.append("')");
		hasRows = hasAlbums;
		if (this.cursor != null)
			this.cursor.close();
		// With albums found, every track on those albums is listed by title, whatever the track's
		// own artist; with none, tracks whose artist equals the name are used, in default order.
		if (hasRows)
			this.cursor = artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM
		}, sel.toString(), null, MediaStore.Audio.Media.TITLE);
		else
		{
			this.cursor = artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM
		}, MediaStore.Audio.Artists.ARTIST + "=?", clause, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		}
		// The shuffle bar is offered only from three tracks up.
		if (this.cursor != null && this.cursor.getCount() > 2)
			this.showShuffleBar = true;

		if (this.observer == null)
		{
			this.observer = new ArtistTracksObserver(this, handler);
			if (this.observer != null)
				artist.contentResolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, 
				this.observer);
		}
	}
	public void release()
	{
		// Unregistering first stops onChange from replacing the cursor after it is closed below.
		if (this.observer != null)
			this.artist.contentResolver.unregisterContentObserver(observer);
		
		this.observer = null;
		this.handler.removeCallbacksAndMessages(null);
		this.handler = null;
		if (this.cursor != null)
			this.cursor.close();
		this.observer = null;
		this.handler = null;
	}
	public Cursor getCursor()
	{
		return this.cursor;
	}

	@Override
	public int getCount()
	{
		return this.cursor == null ? 0 : this.cursor.getCount();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ArtistTracksRowHolder holder = null;

		if (convertView == null)
		{
			convertView = this.artist.getLayoutInflater().inflate(R.layout.tracksview1, null);
			holder = new ArtistTracksRowHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.TextView_rowtracks);
			holder.artistView = (TextView) convertView.findViewById(R.id.TextView_rowartists);
			holder.titleView.setTypeface(FontManager.regularTypeface);

			holder.artistView.setTypeface(FontManager.regularTypeface);
			holder.artistView.setTextColor(ThemeColors.mutedTextColor);

			holder.shuffleBar = (LinearLayout) convertView.findViewById(R.id.shufflebar);
			TextView t = (TextView) convertView.findViewById(R.id.shuff);
			t.setTypeface(FontManager.regularTypeface);
			holder.libraryView = (TextView) convertView.findViewById(R.id.inmylibrary);
			holder.libraryView.setTypeface(FontManager.boldTypeface);
			holder.libraryView.setText(R.string.in_my_library);

			holder.libraryView.setOnClickListener(null);

			holder.shuffleBar.setOnClickListener(artist.clickHandler);
			convertView.setTag(holder);

		}
		else
		{
			holder = (ArtistTracksRowHolder) convertView.getTag();
		}

		// Row views are recycled, so other rows must hide the bar and label they may carry from
		// having been row 0.
		if (position == 0)
		{
			if (this.showShuffleBar)
				holder.shuffleBar.setVisibility(View.VISIBLE);
			holder.libraryView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.shuffleBar.setVisibility(View.GONE);
			holder.libraryView.setVisibility(View.GONE);
		}

		// Columns follow the projection: 0 is _ID, 1 TITLE, 2 ALBUM; the row view's id is set to
		// the track's _ID.
		this.cursor.moveToPosition(position);
		holder.titleView.setText(this.cursor.getString(1));
		holder.artistView.setText(this.cursor.getString(2));
		convertView.setId(this.cursor.getInt(0));
		return convertView;
	}

}
