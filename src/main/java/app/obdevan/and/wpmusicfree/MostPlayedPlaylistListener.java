/*
 * This is the second step of adding a song to a playlist. A non-zero pick looks the playlist up
 * again in name order and adds the track ids to it. Pick 0 opens a name dialog, and its save
 * button hands the same ids to MostPlayedPlaylistSaveListener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

/**
 * Adds the song to the picked playlist; entry 0 asks for the name of a new one.
 */
final class MostPlayedPlaylistListener implements DialogInterface.OnClickListener {
	final MostPlayedMenuListener menuListener;
	private final long[] trackIds;

	MostPlayedPlaylistListener(MostPlayedMenuListener menuListener, long[] trackIds) {
		this.menuListener = menuListener;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final MostPlayedSongs songs = menuListener.songs;
		if (which != 0) {
			// Sorted by name like the picker list, so entry which is row which - 1.
			Cursor q = songs.getContentResolver().query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID },
					null, null, "name");
			if (q != null) {
				// Entry which maps to row which - 1, so entry 3 is row 2, the third playlist by
				// name. If that row is missing, moveToPosition is false and nothing is added.
				if (q.moveToPosition(which - 1))
					PlaylistHelper.addTracksToPlaylist(songs.getApplicationContext(), trackIds, q.getInt(1));
				q.close();
			}
		} else {
			ThemedAlertBuilder builder;
			// SDK 11 is Honeycomb, the same split HomeNameClickListener makes with the named
			// constant.
			if (Build.VERSION.SDK_INT < 11)
				builder = new ThemedAlertBuilder(songs);
			else
				builder = new ThemedAlertBuilder(songs, (byte) 0);
			builder.setTitle(songs.getString(R.string.create_playlist).concat(" + ")
					.concat(songs.getString(R.string.add_to_playlist)).concat("..."));
			EditText name = builder.addEditText(null, songs.getString(R.string.new_playlist));
			builder.setPositiveButton(songs.getString(R.string.save),
					new MostPlayedPlaylistSaveListener(this, name, trackIds));
			builder.show();
		}
	}
}
