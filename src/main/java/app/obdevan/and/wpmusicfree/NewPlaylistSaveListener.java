/*
 * Saves the track ids to a playlist named by the trimmed text field once the user confirms. An
 * existing playlist with that name gets the tracks appended. Otherwise a new playlist row is
 * inserted into the media store and looked up again by name to get its id. A blank name does
 * nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class NewPlaylistSaveListener implements DialogInterface.OnClickListener {
	private final EditText nameInput;
	private final long[] trackIds;
	private final Activity activity;
	final PlaylistChoiceListener4 parent;

	NewPlaylistSaveListener(PlaylistChoiceListener4 parent, EditText textField,
			Activity activity, long[] trackIds) {
		this.parent = parent;
		nameInput = textField;
		this.activity = activity;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String newPlayList = nameInput.getText().toString().trim();
		if (newPlayList.length() > 0) {
			ArtistListAdapter adapter = parent.parent.adapter;

			int id = ArtistListAdapter.getPlaylistId(newPlayList, activity);
			// A negative id takes the insert branch below.
			if (id >= 0) {
				Uri uri = ContentUris
						.withAppendedId(
								MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
								id);
				// The id is appended to the playlists URI and read back from its last path
				// segment, so it comes out unchanged, e.g. 7 gives .../7 and then 7.
				id = Integer.parseInt(uri.getLastPathSegment());
				PlaylistHelper.addToPlaylist(
						activity.getApplicationContext(), trackIds,
						id);
			} else {
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, newPlayList);
				parent.parent.adapter.resolver
						.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
								values);

				adapter = parent.parent.adapter;
				// The insert result is not read; the new id is found by querying the name again,
				// and if that lookup still fails nothing is added.
				id = ArtistListAdapter.getPlaylistId(newPlayList, activity);
				if (id >= 0) {
					Uri uri = ContentUris
							.withAppendedId(
									MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
									id);
					id = Integer.parseInt(uri.getLastPathSegment());
					PlaylistHelper.addToPlaylist(
							activity.getApplicationContext(), trackIds,
							id);
				}
			}
		}
	}
}
