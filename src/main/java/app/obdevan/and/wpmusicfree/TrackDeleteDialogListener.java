/*
 * Deletes the track at the selected view's current cursor row when any dialog button is clicked,
 * then closes the dialog. The which value is not consulted.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import app.util.FileUtils;

/**
 * Track delete dialog listener.
 */
 final class TrackDeleteDialogListener
                implements DialogInterface.OnClickListener {
	final AlbumSongMenuListener host;
    TrackDeleteDialogListener(AlbumSongMenuListener instance) {
		host = instance;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The track id is read from column 0 of the cursor's current row as an int and widened
		// into a one-element long array.
		FileUtils.deleteTracks(host.selected.getApplicationContext(),
                new long[]{host.selected.cursor.getInt(0)}, host.selected.playbackService);
		dialog.cancel();
    }

}
