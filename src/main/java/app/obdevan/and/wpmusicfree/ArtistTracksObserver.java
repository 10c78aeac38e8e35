/*
 * Refreshes ArtistTracksAdapter when the device's media change. It reruns the adapter's
 * album-then-tracks query, writes the new cursor straight into adapter.cursor, then notifies the
 * adapter. If no tracks are left, the ArtistSelected activity is finished.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class ArtistTracksObserver extends ContentObserver
{
	final ArtistTracksAdapter adapter;
	public ArtistTracksObserver(ArtistTracksAdapter adapter,Handler handler)
	{
		super(handler);
		this.adapter = adapter;
	}
	/**
	 * Asks to be told of changes this app itself makes as well.
	 */
	@Override
	public boolean deliverSelfNotifications()
	{
		return true;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		// The old cursor is kept so it is closed only once the adapter points at the new one.
		Cursor tmp = adapter.cursor;
		StringBuilder sel = new StringBuilder();

		String[] clause = {
			adapter.artistName
		};
		// Mirrors the query in the ArtistTracksAdapter constructor; the two must change together,
		// or the list would switch rules after the first media change.
		adapter.cursor = adapter.artist.contentResolver.query(
			MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
			new String[] {
				"album_key"
			},
			"artist=?",
			clause
			, "minyear DESC");
		boolean hasRows = false;
		boolean hasAlbums = false;
		sel.append("album_key").append(" IN (");
		for (int i = 0; adapter.cursor != null && i < adapter.cursor.getCount(); i++)
		{
			adapter.cursor.moveToPosition(i);
			sel.append("'").append(adapter.cursor.getString(0).replaceAll("'","''"));
			hasAlbums = true;
			if (i < adapter.cursor.getCount() - 1)
			{
				sel.append("', ");
			}
		}
		sel.append("')");
		hasRows = hasAlbums;
		if (adapter.cursor != null)
			adapter.cursor.close();
		if (hasRows)
			adapter.  cursor = adapter.artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM
		}, sel.toString(), null, MediaStore.Audio.Media.TITLE);
		else
		{
			adapter.cursor = adapter.artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM
		}, MediaStore.Audio.Artists.ARTIST + "=?", clause, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		}
		if (adapter.cursor != null && adapter.cursor.getCount() > 2)
			adapter.showShuffleBar = true;
		// no tracks of this artist left
		if (adapter.cursor == null || adapter.cursor.getCount() == 0)
		{
			if (tmp != null)
				tmp.close();
			adapter.artist.finish();
		}
		adapter.notifyDataSetChanged();
		if (tmp != null)
			tmp.close();
		
	}
}
