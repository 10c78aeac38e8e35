/*
 * Handles a choice in the add-to-playlist dialog for one song. Choice 0 opens a themed dialog that
 * asks for a new playlist name, which PlaylistSaveListener2 then saves. Any other choice maps to a
 * stored playlist by position, and the song is added there through PlaylistHelper.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistChoiceListener3 implements DialogInterface.OnClickListener {

    final AlbumSongMenuListener owner;
    private final int songId;

    PlaylistChoiceListener3(AlbumSongMenuListener owner, int songId) {
		this.owner = owner;
		this.songId = songId;
	}

	@SuppressWarnings("deprecation")
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 is the create-new entry, so stored playlists start at 1: which = 3 selects cursor
		// row 2, the third playlist by name.
		if(which!=0)	{
			// Rows are sorted by name; the which-1 mapping depends on the dialog listing the
			// playlists in this same order.
			Cursor c = owner.selected.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.PlaylistsColumns.NAME, MediaStore.Audio.Playlists._ID}, null, null, MediaStore.Audio.PlaylistsColumns.NAME);
			if(c!=null) {
				// If the position is past the last row, nothing is added, but the cursor is still
				// closed.
				if(c.moveToPosition(which-1)) {
					int id = c.getInt(1);

					// Appends the id to the playlists URI and parses the last path segment back,
					// which gives the same number as an int.
					int realId = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id).getLastPathSegment());
					PlaylistHelper.addToPlaylist(owner.selected.getApplicationContext(),
                            new long[]{songId}, realId);
				}
				c.close();
			}

			} else {
			ThemedAlertBuilder alert;
			// Below API 11 the one-argument builder is used; newer devices use the constructor
			// with a byte argument.
			if(Build.VERSION.SDK_INT<11)
				alert = new ThemedAlertBuilder(owner.selected);
			else
				alert = new ThemedAlertBuilder(owner.selected, (byte) 0);
			// The title joins the create and add strings, for example "Create playlist + Add to
			// playlist...".
			alert.setTitle(owner.selected.getString(R.string.create_playlist) + " + "+ owner.selected.getString(R.string.add_to_playlist)+"...");
			EditText name = alert.addEditText(null,owner.selected.getString(R.string.new_playlist));
			alert.setPositiveButton(owner.selected.getString(R.string.save), new PlaylistSaveListener2(this, name, songId));
			alert.show();
		}

	}

}
