/*
 * Handles the save button of the new-playlist dialog. With a non-blank trimmed name it adds the
 * chosen tracks to the playlist of that name. When getPlaylistId finds no such playlist, it first
 * inserts one through the content resolver and then looks it up again to get its id.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class NewPlaylistSaveListener2 implements DialogInterface.OnClickListener{
	final PlaylistChoiceListener6 choiceListener;
	private final long[] trackIds;
	private final EditText nameInput;

	NewPlaylistSaveListener2(PlaylistChoiceListener6 choiceListener, EditText et, long[] arr) {
		this.choiceListener = choiceListener;
		this.nameInput = et;
		this.trackIds = arr;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String text = nameInput.getText().toString().trim();
		// A blank or whitespace-only name does nothing, so no playlist is created.
		if (text.length() > 0) {
			ContentResolver resolver = choiceListener.menuListener.songs.getContentResolver();
			int playlistId = LovedSongs.getPlaylistId(
					text, choiceListener.menuListener.songs.getApplicationContext()
					);
			// A non-negative id means a playlist with this name already exists; it is reused, so
			// the tracks go into it instead of into a second playlist with the same name.
			if(playlistId >= 0) {
				Uri targetUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
						playlistId);
				// Builds the playlist URI from the id and reads the id back from the last path
				// segment, so id 42 gives a URI ending in "/42" and realId 42.
				int realId = Integer.parseInt(targetUri.getLastPathSegment());
				PlaylistHelper.addTracksToPlaylist(choiceListener.menuListener.songs.getApplicationContext(), trackIds, realId);
			} else {
				// Create the playlist, then look it up again to add the tracks
				ContentValues values = new ContentValues(
						1);
				values.put(
						MediaStore.Audio.Playlists.NAME, text);
				resolver
				.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						values);
				playlistId = LovedSongs.getPlaylistId(
						text, choiceListener.menuListener.songs.getApplicationContext()
						);
				// If the second lookup still finds nothing, the click ends without adding any
				// tracks.
				if(playlistId >= 0) {
					Uri targetUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
							playlistId);
					int realId = Integer.parseInt(targetUri.getLastPathSegment());
					PlaylistHelper.addTracksToPlaylist(choiceListener.menuListener.songs.getApplicationContext(), trackIds, realId);
				}
			}
		}
		
	}
}
