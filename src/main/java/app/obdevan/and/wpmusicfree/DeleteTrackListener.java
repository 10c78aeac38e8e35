/*
 * Positive button of the delete-track confirmation: it deletes the one chosen track through
 * FileUtils, passing along the activity's playback service, then cancels the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import app.util.FileUtils;

final class DeleteTrackListener implements OnClickListener {
	final RecentlyAddedMenuListener parent;
	private final int trackid;
	
	DeleteTrackListener(RecentlyAddedMenuListener parent, int trackid){
		this.parent = parent;
		this.trackid = trackid;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The int id is widened into a one-element long array, which is the form deleteTracks
		// takes.
		FileUtils.deleteTracks(parent.songs.getApplicationContext(), new long []{trackid}, parent.songs.playbackService);
		dialog.cancel();
	}
}
