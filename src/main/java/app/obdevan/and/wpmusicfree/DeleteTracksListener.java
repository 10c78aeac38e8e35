/*
 * Confirm handler that deletes one track, whose media id is the stored view's id, through
 * FileUtils with the playback service. It then closes the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.view.View;

import app.util.FileUtils;

final class DeleteTracksListener implements DialogInterface.OnClickListener {
	final TrackMenuClickListener2 host;
    private final View view;
	DeleteTracksListener(final TrackMenuClickListener2 parent, final View view) {
		this.host = parent;
        this.view = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		FileUtils.deleteTracks(host.parent.activity.getApplicationContext(),
				new long[] { view.getId() }, host.parent.activity.playbackService);
		dialog.cancel();
	}
}
