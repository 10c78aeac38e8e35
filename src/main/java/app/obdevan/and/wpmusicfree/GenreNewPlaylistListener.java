/*
 * Handles save on the genre "new playlist" dialog: trims the typed name and, if it is not blank,
 * adds the genre's tracks to the playlist with that name. An existing playlist with the same name
 * is reused. Otherwise a row holding only the name is inserted and looked up again by name to get
 * its id. A blank name, or a second lookup that returns -1, leaves everything unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

final class GenreNewPlaylistListener implements DialogInterface.OnClickListener {
	private final EditText nameField;
	private final long[] tracks;
	final GenreAddToPlaylistListener owner;

	GenreNewPlaylistListener(final GenreAddToPlaylistListener owner, final EditText nameField, final long[] tracks) {
		this.owner = owner;
		this.nameField = nameField;
		this.tracks = tracks;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String newName = nameField.getText().toString().trim();
		if(newName.length() > 0)
		{
			// The context is reached through GenreAddToPlaylistListener, then GenreMenuListener,
			// then GenresAdapter.
			int playlistId = GenresAdapter.getPlaylistIdFromName(newName, this.owner.owner.owner.context);
			if(playlistId >= 0)
			{
				final Uri newPlaylistUri = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, playlistId);
				final int playlistIdToUse = Integer.parseInt(newPlaylistUri.getLastPathSegment());
				PlaylistHelper.addToPlaylist(this.owner.owner.owner.context, tracks, playlistIdToUse);
			}
			else
			{
				final ContentValues values = new ContentValues(1);
				values.put(Playlists.NAME, newName);
				this.owner.owner.owner.context.getContentResolver().insert(
						Playlists.EXTERNAL_CONTENT_URI, values);
				// The id comes from a fresh lookup by name after the insert; -1 here means no row
				// was found, and no tracks are added.
				playlistId = GenresAdapter.getPlaylistIdFromName(newName, this.owner.owner.owner.context);
				if(playlistId >= 0)
				{
					final Uri newPlaylistUri = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, playlistId);
					final int playlistIdToUse = Integer.parseInt(newPlaylistUri.getLastPathSegment());
					PlaylistHelper.addToPlaylist(this.owner.owner.owner.context, tracks, playlistIdToUse);
				}
					
			}
		}
	}
	
	
}
