/*
 * Watches the media store for changes, and on each one replaces the album adapter's cursor with a
 * fresh album query sorted by album key, then tells the list to redraw.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

final class AlbumChangeObserver extends ContentObserver

{
	final AlbumAdapter owner;

	public AlbumChangeObserver(final AlbumAdapter owner, final Handler handler)
	{
		super(handler);
		this.owner=owner;
	}
	
	@Override
	public final boolean deliverSelfNotifications()
	{
		return true;
	}
	
	@Override
	public final void onChange(final boolean selfChange)
	{
		super.onChange(selfChange);
		try
		{
			// The swap runs under the owning activity's monitor, so it cannot overlap any block
			// synchronized on that same activity; any exception thrown inside is caught and
			// dropped.
			synchronized(owner.activity)
			{
				owner.cursor.close();

				owner.cursor = owner.resolver.query(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Audio.AlbumColumns.ALBUM,
								MediaStore.Audio.AudioColumns.ARTIST,
								MediaStore.Audio.Media._ID,
								MediaStore.Audio.AlbumColumns.ALBUM_KEY},
								null,
								null,
								MediaStore.Audio.AlbumColumns.ALBUM_KEY);
				
				owner.notifyDataSetChanged();
			}
		}
		catch(final Exception e)
		{

		}
	};
}
