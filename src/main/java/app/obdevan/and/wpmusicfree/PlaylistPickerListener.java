/*
 * Handles the choice in the add-to-playlist list for the track whose media id is the stored view's
 * id.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistPickerListener implements DialogInterface.OnClickListener {
	final TrackMenuClickListener2 host;
    final View view;
	PlaylistPickerListener(final TrackMenuClickListener2 parent, final View view) {
		this.host = parent;
        this.view = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Entry 0 is the create-new item, and entry n maps to playlist row n-1 in name order; for
		// example, which 3 selects the third playlist. The list shown must therefore have been
		// built from the same name-sorted query.
		if (which != 0) {
			final Cursor c = host.parent.activity.contentResolver
					.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Playlists.NAME,
									MediaStore.Audio.Playlists._ID }, null,
							null, MediaStore.Audio.Playlists.NAME);
			if (c != null) {
				if (c.moveToPosition(which - 1)) {
						final int id = c.getInt(1);
						// The id is put into a URI and parsed back from its last segment, which
						// yields the same number.
						final Uri playlist_uri = ContentUris.withAppendedId(
								MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
								id);
						PlaylistHelper
								.addToPlaylist(host.parent.activity.getApplicationContext(),
										new long[] { view.getId() },
										Integer.parseInt(playlist_uri.getLastPathSegment()));
					}
				// The cursor is closed whether or not the row existed.
				c.close();
			}
		} else {
			// Asks for a name, then CreatePlaylistListener creates the playlist and adds the
			// track.
			final ThemedAlertBuilder alert_playlist;
			if (Build.VERSION.SDK_INT < 11) {
				alert_playlist = new ThemedAlertBuilder(host.parent.activity);
			} else {
				alert_playlist = new ThemedAlertBuilder(host.parent.activity, (byte) 0);
			}
			alert_playlist.setTitle(host.parent.activity.getString(R.string.create_playlist)+" + "+host.parent.activity.getString(R.string.add_to_playlist)+"...");
			final EditText name = alert_playlist.addEditText(null, host.parent.activity.getString(R.string.new_playlist));
			alert_playlist.setPositiveButton(host.parent.activity.getString(R.string.save), new CreatePlaylistListener(this, name));
			alert_playlist.show();

		}
	}
}
