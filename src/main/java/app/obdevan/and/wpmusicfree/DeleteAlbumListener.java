/*
 * Deletes an album once its confirmation is accepted: it collects the IDs of every track with the
 * given album key, in track order, hands them with the playback service to FileUtils.deleteTracks
 * and then cancels the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;

import app.util.FileUtils;

final class DeleteAlbumListener implements DialogInterface.OnClickListener 
{
	private final String[] albumKeys;
	final AlbumActionListener owner;

	DeleteAlbumListener(final AlbumActionListener listener, final String[] keys) {
		this.owner=listener;
		this.albumKeys=keys;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Cursor c=owner.owner.owner.artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Albums.ALBUM_KEY+"=?", this.albumKeys, MediaStore.Audio.Media.TRACK);
		final long[] trackIds=new long[c.getCount()];
		for(int j=0;j<c.getCount();j++){
			c.moveToPosition(j);
			trackIds[j]=c.getInt(0);
		}
		c.close();
		// The removal itself happens in FileUtils; this listener only supplies the IDs, the
		// context and the service.
		FileUtils.deleteTracks(owner.owner.owner.artist.getApplicationContext(), trackIds, owner.owner.owner.artist.playbackService);
        dialog.cancel();
	}
}
