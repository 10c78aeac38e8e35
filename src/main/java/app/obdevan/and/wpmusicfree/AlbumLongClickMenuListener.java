/*
 * Shows an album's context menu on long press. It moves the adapter's shared cursor to the row
 * position stored in the view's tag, and looks up the album title through the album key. It then
 * opens a themed dialog with three actions, handled by AlbumMenuListener, which also receives the
 * album key array.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import app.obdevan.customview.ThemedAlertBuilder;

final class AlbumLongClickMenuListener implements View.OnLongClickListener {
    final AlbumsAdapter adapter;
    private final PlaybackService service;
    private final Activity activity;

    AlbumLongClickMenuListener(AlbumsAdapter albumsAdapter,
	    PlaybackService service, Activity activity) {
	adapter = albumsAdapter;
	this.service = service;
	this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public final boolean onLongClick(View view) {
	boolean result = false;
	ThemedAlertBuilder alertBuilder = null;
	// The builder constructor is chosen by SDK level: the one-argument form below Honeycomb, the
	// form with the extra byte argument from Honeycomb on.
	alertBuilder = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new ThemedAlertBuilder(
		adapter.activity) : new ThemedAlertBuilder(adapter.activity,
		(byte) 0);

	// The tag is the row position set in getView. If the cursor cannot move there, no dialog opens
	// and false leaves the press unconsumed.
	if (adapter.cursor.moveToPosition((Integer) view.getTag())) {

	    // Column 3 is album_key in the adapter's projection (album, artist, _id, album_key).
	    final String[] args = { adapter.cursor.getString(3) };
	    final Cursor albumCursor = adapter.contentResolver.query(
		    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		    new String[] { "album" }, "album_key=?", args, "track");
	    // The title is the album column of the first matching track, ordered by track.
	    albumCursor.moveToFirst();
	    alertBuilder.setTitle(albumCursor.getString(0));
	    albumCursor.close();
	    alertBuilder.setItems(new String[] {
		    adapter.activity
			    .getString(R.string.add_to_now_playing),
		    adapter.activity.getString(R.string.add_to_playlist_),
		    adapter.activity.getString(R.string.web_search) },
		    new AlbumMenuListener(this, args, service,
			    this.activity));

	    alertBuilder.show();
	    result = true;
	}
	return result;
    }
}
