/*
 * Handles save on the album "new playlist" dialog opened from PlaylistPickListener: trims the
 * typed name and, if it is not blank, adds the album's track ids to that playlist. A playlist that
 * already has the name is reused. Otherwise a row holding only the name is inserted and looked up
 * again by name to get its id. Nothing is added for a blank name or when the second lookup gives a
 * negative id.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

final class NewPlaylistListener4 implements DialogInterface.OnClickListener
{
	final PlaylistPickListener parent;
	private final Activity activity;
	private final EditText nameField;
	private final long[] trackIds;

	NewPlaylistListener4(final PlaylistPickListener parent, final EditText nameField, final Activity activity, final long[] trackIds)
	{
		this.parent = parent;
		this.nameField = nameField;
		this.activity = activity;
		this.trackIds = trackIds;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		final String newName = nameField.getText().toString().trim();
		if(newName.length() > 0)
		{
			int playlistId = AlbumsAdapter.getPlaylistId(newName, activity);
		
			// A non-negative id from AlbumsAdapter.getPlaylistId is taken as an existing playlist;
			// a negative one leads to the insert branch.
			if(playlistId >= 0)
			{
				final Uri newPlaylistUri = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, playlistId);
				// Building a URI from the id and parsing its last path segment gives the same id
				// back: 7 in, 7 out.
				final int playlistIdToUse = Integer.parseInt(newPlaylistUri.getLastPathSegment());
				// The application context, not the activity, is passed to PlaylistHelper.
				final Context contextToUse = activity.getApplicationContext();
				PlaylistHelper.addToPlaylist(contextToUse, trackIds, playlistIdToUse);
			}
			else
			{
				final ContentValues values = new ContentValues(1);
				values.put(Playlists.NAME, newName);
				activity.getContentResolver().insert(Playlists.EXTERNAL_CONTENT_URI, values);
				// The id comes from a second lookup by name after the insert, not from the
				// insert's result.
				playlistId = AlbumsAdapter.getPlaylistId(newName, activity);
				if(playlistId >= 0)
				{
					final Uri newPlaylistUri = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, playlistId);
					final int playlistIdToUse = Integer.parseInt(newPlaylistUri.getLastPathSegment());
					final Context contextToUse = activity.getApplicationContext();
					PlaylistHelper.addToPlaylist(contextToUse, trackIds, playlistIdToUse);
				}
					
			}
		}
	}
	
	
}
