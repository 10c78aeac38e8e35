/*
 * Adds a fixed set of track IDs to a playlist whose name the user typed into a dialog. The typed
 * name is trimmed and looked up with AlbumAdapter.findPlaylistIndex. If no playlist has that name,
 * a new playlist row is inserted through the content resolver and the name is looked up again.
 * Both branches end in PlaylistHelper.addTracksToPlaylist, using the application context reached
 * through the owner chain.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class AddToPlaylistClickListener implements
		DialogInterface.OnClickListener {
	final AddToPlaylistListener parent;
	private final EditText nameInput;
	private final long[] trackIds;

	AddToPlaylistClickListener(final AddToPlaylistListener w1,
			final EditText edittext, final long[] trackID) {
		parent = w1;
		nameInput = edittext;
		trackIds = trackID;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String playlistName = nameInput.getText().toString().trim();
		// An empty or all-whitespace name returns without touching any playlist.
		if (playlistName.length() > 0) {
			int playlistId = -1;
			parent.owner.owner.owner.activity.getApplicationContext();
			playlistId = AlbumAdapter
					.findPlaylistIndex(
							parent.owner.owner.owner,
							playlistName);

			if (playlistId >= 0) {
				// Appending the index to the playlists URI and reading back the last path segment
				// gives the same number, e.g. index 7 yields ".../7" and then 7.
				int id = Integer.parseInt(ContentUris.withAppendedId(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId).getLastPathSegment()); 
				PlaylistHelper.addTracksToPlaylist(parent.owner.owner.owner.activity.getApplicationContext(), trackIds,
						(long) id);
			} else {
				// A missing playlist is created with only its name column. It is then found again
				// by name so the tracks go to the new row. If that second lookup still returns a
				// negative index, no tracks are added.
				ContentValues values = new ContentValues(1);
				values.put("name", playlistName);
				parent.owner.owner.owner.resolver.insert(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						values);
				int id = AlbumAdapter
						.findPlaylistIndex(parent.owner.owner.owner,
								playlistName);
				if (id >= 0) {
					int targetId = Integer.parseInt(ContentUris.withAppendedId(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id).getLastPathSegment()); 
					PlaylistHelper.addTracksToPlaylist(parent.owner.owner.owner.activity.getApplicationContext(),
							trackIds, (long) targetId);
				}
			}
		} 
	}
}
