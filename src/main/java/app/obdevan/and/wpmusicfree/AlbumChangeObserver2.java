/*
 * Keeps an AlbumsAdapter2's album cursor current: on each media store change it closes the old
 * cursor, re-queries the albums whose artist equals the adapter's artistName, latest first year
 * first, and tells the adapter to redraw.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

final class AlbumChangeObserver2 extends ContentObserver 
{
	final AlbumsAdapter2 owner;

	public AlbumChangeObserver2(final AlbumsAdapter2 albumListAdapter, final Handler bg) {
		super(bg);
		this.owner=albumListAdapter;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		synchronized(this){
			if(owner.cursor!=null){
				owner.cursor.close();
			}
			String[] where={owner.artistName};
			owner.cursor=owner.artist.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, (new String[] { MediaStore.Audio.Albums.FIRST_YEAR, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_KEY }), "artist=?" , where, MediaStore.Audio.Albums.FIRST_YEAR+" DESC");
        }
		owner.notifyDataSetChanged();
	}
}
