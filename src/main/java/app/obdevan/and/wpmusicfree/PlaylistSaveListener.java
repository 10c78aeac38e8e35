/*
 * Saves the song ids to the playlist named in the prompt. A blank or whitespace-only name does
 * nothing. A name that already exists gets the ids appended. A new name is first inserted into the
 * media store and then looked up again by name to get its id.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class PlaylistSaveListener implements DialogInterface.OnClickListener

{
	final PlaylistChooserListener parent;
	private final EditText nameField;
	private final long[] tracks;

	PlaylistSaveListener(PlaylistChooserListener parent, EditText nameField, long[] tracks)
	{
		this.parent=parent;
		this.nameField=nameField;
		this.tracks=tracks;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final String name = nameField.getText().toString().trim();
		if(name.length()>0)
		{
			Uri playlistUri;
			int playlistid;
			final int existingId=SearchActivity.getPlaylistId(name, parent.parent.activity.getApplicationContext());
			// Only a non-negative id counts as an existing playlist; anything below zero falls
			// through to creating one.
			if(existingId>=0)
			{
				playlistUri=ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, existingId);
				playlistid=Integer.parseInt(playlistUri.getLastPathSegment());
				PlaylistHelper.addToPlaylist(parent.parent.activity.getApplicationContext(), tracks, playlistid);
			}
			else
			{
				final ContentValues ncontvalues = new ContentValues(1);
				ncontvalues.put(MediaStore.Audio.Playlists.NAME, name);
				parent.parent.activity.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, ncontvalues);

				// The new row's id is fetched by name rather than taken from the insert result; if
				// that lookup gives a negative id, the tracks are not added.
				final int createdId=SearchActivity.getPlaylistId(name,parent.parent.activity.getApplicationContext());
				if(createdId>=0)
				{
					playlistUri=ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, createdId);
					playlistid=Integer.parseInt(playlistUri.getLastPathSegment());
					PlaylistHelper.addToPlaylist(parent.parent.activity.getApplicationContext(), tracks, playlistid);
				}
			}
		}
	}

}
