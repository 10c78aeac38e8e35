/*
 * Handles a choice in the add-to-playlist list for one loved song. The song's id is read from the
 * shared cursor at the stored position. Choosing an existing playlist adds the song to it;
 * choosing the first item opens a name dialog whose save button creates the playlist and adds the
 * song.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistChoiceListener6 implements DialogInterface.OnClickListener{
	final app.obdevan.and.wpmusicfree.SongMenuListener menuListener;
	private final int position;

	PlaylistChoiceListener6(
			app.obdevan.and.wpmusicfree.SongMenuListener menuListener, int position) {
		this.menuListener = menuListener;
		this.position = position;
	}

	@SuppressLint("NewApi") 
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The cursor must be moved first, because getInt(0) reads whichever row it is on; column 0
		// is the media id.
		menuListener.songs.cursor.moveToPosition(position);
		long[] arr = { menuListener.songs.cursor.getInt(0) };
		if (which != 0) {
			// Sorted by name, like the list built in SongMenuListener, so which - 1 points at the
			// same playlist the user tapped.
			Cursor q = menuListener.songs.getContentResolver()
					.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null, null,
							"name");
			if (q != null) {
				// Item 0 is "new playlist", so existing playlists start at 1
				int pos = which -1;
				// If the playlists changed after the list was shown, the position may be past the
				// end, and then nothing is added.
				if (q.moveToPosition(pos)) {
					Uri targetUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
							q.getInt(1));
					int realId = Integer.parseInt(targetUri.getLastPathSegment());
					PlaylistHelper.addTracksToPlaylist(menuListener.songs.getApplicationContext(), arr, realId);
				}
				q.close();
			}
			
		} else {
			ThemedAlertBuilder buildme2 ;
			// The builder constructor depends on the API level: the one-argument form below 11,
			// the two-argument form from 11 up.
			if(Build.VERSION.SDK_INT < 11) {
				buildme2 = new ThemedAlertBuilder(menuListener.songs);
			} else {
				buildme2 = new ThemedAlertBuilder(menuListener.songs,(byte)0);
			}
			buildme2.setTitle(menuListener.songs.getString(R.string.create_playlist).concat(" + ").concat(menuListener.songs.getString(R.string.add_to_playlist)).concat("..."));
			EditText et = buildme2.addEditText(null, menuListener.songs.getString(R.string.new_playlist));
			// The save listener receives this object, the input field and the id array, so it can
			// reach the screen and add the track after the name is entered.
			buildme2.setPositiveButton(menuListener.songs.getString(R.string.save), new NewPlaylistSaveListener2(this, et, arr));
			buildme2.show();
		}
	}
}
