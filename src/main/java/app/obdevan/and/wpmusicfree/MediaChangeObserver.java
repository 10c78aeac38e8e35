/*
 * Keeps the adapter's cursor current with the media store: on each change it queries the 100 most
 * recently added music tracks, closes the previous cursor and tells the adapter to redraw.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;

final class MediaChangeObserver extends ContentObserver {
	final MediaCursorAdapter adapter;

	public MediaChangeObserver(MediaCursorAdapter adapter, Handler handler) {
		super(handler);
		this.adapter = adapter;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor oldcursor = this.adapter.cursor;
		this.adapter.cursor = this.adapter.resolver.query
				(Media.EXTERNAL_CONTENT_URI, new String[] { Media.TITLE, Media.ARTIST, Media._ID }, 
						"is_music=1", null, "date_added DESC LIMIT 100");
		// The old cursor is closed only after the new one is stored, so the adapter never holds a
		// closed cursor between the two steps.
		if (oldcursor != null) {
			oldcursor.close();
		}
		adapter.notifyDataSetChanged();
	}
}
