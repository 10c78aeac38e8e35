/*
 * Looks up a playlist with the typed name and inserts one into MediaStore when the lookup gives a
 * negative id. It then looks the name up again to get the new id before adding the track ids.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

/**
 * Adds the songs to the playlist with the typed name, creating it first when there is none. A
 * blank name does nothing.
 */
final class MostPlayedPlaylistSaveListener implements DialogInterface.OnClickListener {
	final MostPlayedPlaylistListener choiceListener;
	private final EditText nameInput;
	private final long[] trackIds;

	MostPlayedPlaylistSaveListener(MostPlayedPlaylistListener choiceListener, EditText nameInput,
			long[] trackIds) {
		this.choiceListener = choiceListener;
		this.nameInput = nameInput;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final String text = nameInput.getText().toString().trim();
		if (text.length() > 0) {
			final MostPlayedSongs songs = choiceListener.menuListener.songs;
			int playlistId = LovedSongs.getPlaylistId(text, songs.getApplicationContext());
			// A negative id is taken to mean that no playlist has this name.
			if (playlistId < 0) {
				final ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, text);
				songs.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
				// The id is read back by name, not taken from the URI the insert returns. If the
				// insert failed, the id stays negative and no tracks are added.
				playlistId = LovedSongs.getPlaylistId(text, songs.getApplicationContext());
			}
			if (playlistId >= 0)
				PlaylistHelper.addTracksToPlaylist(songs.getApplicationContext(), trackIds, playlistId);
		}
	}
}
