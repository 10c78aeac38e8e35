/*
 * Handles the pick in the add to playlist list that ContextMenuClickListener builds, whose item 0
 * is new playlist. For a real playlist it queries playlists again in the same NAME order, moves to
 * the picked row and adds the song. For item 0 it opens a name dialog whose save button goes to
 * NewPlaylistClickListener with the same one-song array.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistClickListener implements android.content.DialogInterface.OnClickListener {

	final ContextMenuClickListener menuListener;
	private final View view;
	
	PlaylistClickListener(ContextMenuClickListener menuListener, View view) {
		this.menuListener = menuListener;
		this.view=view;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The row view's id is the single song's media id.
		long[] selectedTracksId=new long[]{view.getId()};
		if(which!=0){
			// Playlist? Add it + existing playlist id
			which--;
			final Cursor playlists = menuListener.activity.getContentResolver().query(
			MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
			new String[]{MediaStore.Audio.Playlists.NAME,MediaStore.Audio.Playlists._ID}, 
			null, 
			null, 
			MediaStore.Audio.Playlists.NAME);

			if(playlists != null) {
				// If the playlists changed after the menu was built, the position may point to
				// another playlist or to no row; with no row nothing is added.
				if(playlists.moveToPosition(which)) {
					int playlistIndexValue = playlists.getInt(1);
					int playlistId = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistIndexValue).getLastPathSegment());
					PlaylistHelper.addToPlaylist(menuListener.activity.getApplicationContext(),selectedTracksId, playlistId);
				}
				playlists.close();
			}
		} else {
			// New playlist? Ask for its name

			ThemedAlertBuilder playlistNameEntry;
			if (Build.VERSION.SDK_INT < 11) {
				playlistNameEntry=new ThemedAlertBuilder(menuListener.activity);
			} else {
				playlistNameEntry=new ThemedAlertBuilder(menuListener.activity, (byte) 0);
			}
			playlistNameEntry.setTitle(menuListener.activity.getString(R.string.create_playlist) + " + " + menuListener.activity.getString(R.string.add_to_playlist)+"...");
			// The field's text is read only when save is pressed.
			EditText inputField = playlistNameEntry.addEditText(null,menuListener.activity.getString(R.string.new_playlist));

			playlistNameEntry.setPositiveButton(menuListener.activity.getString(R.string.save), new NewPlaylistClickListener(this, inputField, selectedTracksId));
			playlistNameEntry.show();
		}          			
	}

   
};
