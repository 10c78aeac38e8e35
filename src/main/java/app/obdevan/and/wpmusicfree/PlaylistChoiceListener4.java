/*
 * Handles the pick in the playlist list built by the artist menu. Entry 0 opens a dialog with a
 * name field whose save button goes to NewPlaylistSaveListener. Any other entry adds the track ids
 * to the playlist shown at that place.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistChoiceListener4 implements DialogInterface.OnClickListener {
	private final long[] trackIds;
	private final Activity activity;
	final ArtistMenuClickListener parent;

	PlaylistChoiceListener4(ArtistMenuClickListener parent, Activity activity,
			long[] trackIds) {
		this.parent = parent;
		this.activity = activity;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which != 0) {
			// The playlists are requeried in the same name order used to build the list, so row
			// which - 1 matches the picked entry; e.g. the second playlist shown is which 2, row
			// 1.
			Cursor cursor = parent.adapter.resolver.query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME,
							MediaStore.Audio.Playlists._ID }, null, null,
					MediaStore.Audio.Playlists.NAME);
			if (cursor != null) {
				if (cursor.moveToPosition(which - 1)) {
					int playlistId = cursor.getInt(1);
					Uri uri = ContentUris
							.withAppendedId(
									MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
									playlistId);
					// Appending the id to the URI and parsing the last segment gives back the same
					// id.
					playlistId = Integer.parseInt(uri.getLastPathSegment());
					PlaylistHelper.addToPlaylist(
							activity.getApplicationContext(), trackIds,
							playlistId);
				}
				cursor.close();
			}
		} else {
			ThemedAlertBuilder alert;
			if (Build.VERSION.SDK_INT < 11)
				alert = new ThemedAlertBuilder(activity);
			else
				alert = new ThemedAlertBuilder(activity, (byte) 0);
			alert.setTitle(activity.getString(R.string.create_playlist)
					+ " + " + activity.getString(R.string.add_to_playlist)
					+ "...");
			EditText edit = alert.addEditText(null,
					activity.getString(R.string.new_playlist));
			alert.setPositiveButton(activity.getString(R.string.save),
					new NewPlaylistSaveListener(this, edit, activity, trackIds));

			alert.show();
		}
	}
}
