/*
 * Watches the media store and, on a change, reloads the distinct artist names from the albums
 * table ordered by artist key, then refreshes the adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

final class MediaStoreObserver extends ContentObserver {
	final ArtistListAdapter adapter;

	public MediaStoreObserver(ArtistListAdapter artistsAdapter, Handler handler) {
		super(handler);
		adapter = artistsAdapter;
	}

	/**
	 * Returning true asks to also receive notifications for self-made changes.
	 */
	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		try {
			// Locking on the activity keeps the close and swap of the shared cursor together;
			// hasRows is recomputed to match the new cursor.
			synchronized (adapter.activity) {
				adapter.cursor.close();
				adapter.cursor = adapter.resolver
						.query(
								MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
								new String[] { "DISTINCT ".concat(MediaStore.Audio.AlbumColumns.ARTIST) },
								null,
								null,
								MediaStore.Audio.AlbumColumns.ARTIST_KEY);
				adapter.hasRows = adapter.cursor.getCount() > 0;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}
}
