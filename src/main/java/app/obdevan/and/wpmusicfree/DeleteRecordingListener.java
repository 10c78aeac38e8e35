/*
 * Handles the delete button of the save-recording dialog. It removes the file at the activity's
 * pendingUrl if one exists, clears that path, re-enables recording and closes the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import java.io.File;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DeleteRecordingListener implements DialogInterface.OnClickListener {
	final RecordClickListener owner;
	private final WPDialog dialog;

	DeleteRecordingListener(RecordClickListener owner, WPDialog alert) {
		this.owner = owner;
		dialog = alert;
	}

	public final void onClick(DialogInterface dialogInterface, int arg1) {
		if (owner.activity.pendingUrl != null) {
			File recordingFile = new File(owner.activity.pendingUrl);
			if (recordingFile.exists()) {
				recordingFile.delete();
			}
		}
		// Cleared whether or not a file was found at the path.
		owner.activity.pendingUrl = null;
		RadioActivity.setRecordEnabled(owner.activity, true);
		dialog.dismiss();
	}
}
