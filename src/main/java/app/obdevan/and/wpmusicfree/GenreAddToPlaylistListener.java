/*
 * Adds every track of one genre to a playlist picked from the list built by GenreMenuListener,
 * where item 0 is "new playlist" and item n is the nth playlist in name order. It first loads the
 * genre's member ids. For n > 0 it re-queries playlists sorted by name, moves to row n-1 and adds
 * the tracks through PlaylistHelper. For 0 it opens a name dialog whose save button runs
 * GenreNewPlaylistListener. A null or empty member cursor ends the click with no dialog and no
 * change.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class GenreAddToPlaylistListener implements DialogInterface.OnClickListener {
	final GenreMenuListener owner;
	private final Activity activity;
	private final int genreId;

	GenreAddToPlaylistListener(final GenreMenuListener owner, final int genreId, final Activity activity) {
		this.owner = owner;
		this.genreId = genreId;
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Cursor musicCursor = owner.owner.context.getContentResolver().query(
				Genres.Members.getContentUri("external", genreId), new String[]{
				Genres.Members._ID
			}, null, null, Genres.Members.TITLE);
	
		if (musicCursor != null) {
			if (musicCursor.getCount() > 0) {
				final long[] tracks = new long[musicCursor
						.getCount()];
				// Only successful moves write a slot, so a row that cannot be reached leaves its
				// slot at 0.
				for (int i = 0; i < tracks.length; i++) {
					if (musicCursor.moveToPosition(i))
						tracks[i] = musicCursor
							.getLong(0);
				}
				musicCursor.close();

				if (which != 0) {
					final Cursor c = owner.owner.context.getContentResolver().query(
							Playlists.EXTERNAL_CONTENT_URI, new String[] {
									Playlists.NAME,
									Playlists._ID
							}, null, null, Playlists.NAME);
	
					if (c != null) {
						// The picker labels and this query use the same name ordering, so which-1
						// maps the clicked label back to its row. If the move fails, nothing is
						// added, but the cursor is still closed.
						final boolean success = c.moveToPosition(which - 1);
						if (success) {
							final int playlistId = c.getInt(1);
							final Uri newPlaylistUri = ContentUris
									.withAppendedId(
											Playlists.EXTERNAL_CONTENT_URI,
											playlistId);
							// Putting the id into a URI and parsing the last path segment back out
							// gives the same number: 7 in, 7 out.
							final int playlistIdToUse = Integer
									.parseInt(newPlaylistUri.getLastPathSegment());
							PlaylistHelper.addToPlaylist(owner.owner.context, tracks,
									playlistIdToUse);
						}
						c.close();
					}
				}
				else
				{
					final ThemedAlertBuilder builder;
					if(Build.VERSION.SDK_INT < 11)
						builder = new ThemedAlertBuilder(activity);
					else
						builder = new ThemedAlertBuilder(activity, (byte) 0);
					// The title joins the create and add strings with " + " and ends with "...".
					builder.setTitle(owner.owner.context.getString(R.string.create_playlist) + " + " + owner.owner.context.getString(R.string.add_to_playlist) + "...");						
					final EditText nameField = builder.addEditText(null, owner.owner.context.getString(R.string.new_playlist));
					builder.setPositiveButton(owner.owner.context.getString(R.string.save), new GenreNewPlaylistListener(this, nameField, tracks));
					builder.show();
				}
			}
			else
			{
				musicCursor.close();
			}
		}
	}
}
