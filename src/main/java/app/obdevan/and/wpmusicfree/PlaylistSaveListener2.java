/*
 * Save button of the new-playlist dialog. It trims the typed name and asks AlbumSelected for a
 * playlist with that name. If one exists, the song is added to it; otherwise a playlist row is
 * inserted, its id is looked up again by name, and then the song is added. A name that is empty
 * after trimming does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class PlaylistSaveListener2 implements DialogInterface.OnClickListener {

    final PlaylistChoiceListener3 owner;
    private final EditText nameInput;
    private final int songId;


    PlaylistSaveListener2(PlaylistChoiceListener3 owner, EditText nameEditText, int songId) {
		this.owner = owner;
		this.nameInput = nameEditText;
		this.songId = songId;
	}

	@SuppressWarnings("deprecation")
	public final void onClick(DialogInterface dialog, int which) {
		String name = nameInput.getText().toString().trim();
		if(name.length()>0) {
			int id = AlbumSelected.getPlaylistId(owner.owner.selected, name);
			// Ids of zero or more count as found; a negative result falls through to creating the
			// playlist.
			if(id>=0){
				int realId = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id).getLastPathSegment());
				PlaylistHelper.addToPlaylist(owner.owner.selected.getApplicationContext(),
                        new long[]{songId}, realId);
			}
			else {
				ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, name);
				owner.owner.selected.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
				// The new playlist's id is fetched by name; if this lookup still returns a
				// negative id, the song is not added.
				int id2 = AlbumSelected.getPlaylistId(owner.owner.selected, name);
				
				if(id2>=0){
					int realId = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id2).getLastPathSegment());
					PlaylistHelper.addToPlaylist(owner.owner.selected.getApplicationContext(),
                            new long[]{songId}, realId);
				}
			}
		}
		}

}
