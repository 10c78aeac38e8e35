/*
 * Handles the save button of the new playlist dialog. It reads the trimmed name and adds the songs
 * to the playlist of that name if one exists. Otherwise it inserts a playlist row in the media
 * store, looks up its id by name again and adds the songs there. An empty or all-space name does
 * nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class NewPlaylistClickListener implements android.content.DialogInterface.OnClickListener {
	final PlaylistClickListener parent;
	private final EditText inputField;
	private final long[] songs;

	NewPlaylistClickListener(PlaylistClickListener parent,EditText text, long[] songs)
	{
		this.parent=parent;
		this.inputField=text;
		this.songs=songs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String playlistName = inputField.getText().toString().trim();

		if(playlistName.length()>0)
		{
			ContentResolver resolver = parent.menuListener.activity.getContentResolver();
			int idPlaylist=GenresSelected.getPlaylistId(playlistName, parent.menuListener.activity.getApplicationContext());
		
			// A non-negative id means a playlist of that name exists, so the songs go there rather
			// than into a second playlist with the same name.
			if (idPlaylist>=0 )
			{
				// Appending the id and parsing the URI's last segment returns that id, e.g. 12
				// gives .../12 and then 12.
				int playlistId = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, idPlaylist).getLastPathSegment());
				PlaylistHelper.addToPlaylist(parent.menuListener.activity.getApplicationContext(),songs, playlistId);
			}	
			else 
			{
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, playlistName);
				resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
				// The new playlist's id is found by name after the insert; if that lookup fails,
				// no songs are added.
				int newId = GenresSelected.getPlaylistId(playlistName,parent.menuListener.activity.getApplicationContext());
				if(newId>=0) {
					int playlistId = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, newId).getLastPathSegment());
					PlaylistHelper.addToPlaylist(parent.menuListener.activity.getApplicationContext(),songs, playlistId);
				}
			}
		}
	}
}
