/*
 * Save handler of the new-playlist dialog. It takes the trimmed name, creates a MediaStore
 * playlist under that name if getPlaylistId finds none, and then adds the picker's track.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class CreatePlaylistListener implements DialogInterface.OnClickListener {
	final PlaylistPickerListener parent;
	private final EditText name;
	CreatePlaylistListener( final PlaylistPickerListener list,
	final EditText name_field){
			this.parent = list;
			this.name = name_field;
	}

	@Override
	public final void onClick( final DialogInterface dialog,
	final int which){
		final String select_name = name.getText().toString().trim();
		// A blank or whitespace-only name does nothing, and the dialog still closes.
		if (select_name.length() > 0) {
			final int playlist_id = parent.host.parent.activity.getPlaylistId(
					select_name);
			// A negative id means no playlist has this name yet. The id is looked up again below
			// so that a just-inserted playlist is found too.
			if (playlist_id >= 0) {
				ContentUris.withAppendedId(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						playlist_id);
			} else {
				final ContentValues pl = new ContentValues(
						1);
				pl.put(MediaStore.Audio.Playlists.NAME,
						select_name);
				parent.host.parent.activity.contentResolver
						.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
								pl);
			}
			// The track (the view's id) then goes into the playlist of that name, new or found.
			PlaylistHelper.addToPlaylist(parent.host.parent.activity.getApplicationContext(),
					new long[] { parent.view.getId() }, parent.host.parent.activity.getPlaylistId(select_name));
		}
	}
}
