/*
 * Handles a pick from the album "add to playlist" list built by AlbumMenuListener, where item 0 is
 * "new playlist" and item n is the nth playlist in name order. For n > 0 it re-queries playlists
 * by name, moves to row n-1 and adds the album's track ids to that playlist. For 0 it opens a name
 * dialog whose save button is handled by NewPlaylistListener4 with the same ids.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistPickListener implements DialogInterface.OnClickListener
{
	final AlbumMenuListener parent;
	private final Activity activity;
	private final long[] trackIds;
	
	PlaylistPickListener(final AlbumMenuListener parent2, final Activity activity, final long[] trackIds2) {
		parent = parent2;
		this.activity = activity;
		trackIds = trackIds2; 
	}
	

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if(which != 0)
		{
			final Cursor currentCursor5 = parent.parent.adapter.contentResolver.query(Playlists.EXTERNAL_CONTENT_URI, new String[]{
				Playlists.NAME,
				Playlists._ID
			}, null, null, Playlists.NAME);

			if(currentCursor5 != null)
			{				
				// Both queries sort by name, so which-1 points back at the clicked playlist: with
				// [new, A, B], which 2 reads row 1 (B). If the move fails, no tracks are added,
				// but the cursor still closes.
				final boolean success = currentCursor5.moveToPosition(which-1);
				if(success)
				{
					// Column 1 is _ID; column 0, the name, is not read here.
					final int playlistId = currentCursor5.getInt(1);						
					final Uri newPlaylistUri = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, playlistId);
					final int playlistIdToUse = Integer.parseInt(newPlaylistUri.getLastPathSegment());
					final Context contextToUse = activity.getApplicationContext();
					PlaylistHelper.addToPlaylist(contextToUse, trackIds, playlistIdToUse);
				}
				currentCursor5.close();
			}
		}
		else
		{
			final ThemedAlertBuilder builder;
			// The Android API level picks the ThemedAlertBuilder constructor, as in the other
			// dialogs.
			if(Build.VERSION.SDK_INT < 11)
				builder = new ThemedAlertBuilder(activity);
			else
				builder = new ThemedAlertBuilder(activity, (byte) 0);
			builder.setTitle(activity.getString(R.string.create_playlist) + " + " + activity.getString(R.string.add_to_playlist) + "...");						
			final EditText nameField = builder.addEditText(null, activity.getString(R.string.new_playlist));

			// Only a positive button is set, so closing the dialog any other way adds nothing.
			builder.setPositiveButton(activity.getString(R.string.save), new NewPlaylistListener4(this, nameField, activity, trackIds));
			builder.show();
		}
	}
}
