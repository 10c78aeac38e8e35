/*
 * Applies a download location picked from the single-choice dialog. The index is saved as
 * "pod_down_loc", its label is shown, and podDownloadLocation is updated so the next dialog
 * preselects it.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DownloadLocationChoiceListener implements OnClickListener {
	final DownloadLocationClickListener parent;

	DownloadLocationChoiceListener(DownloadLocationClickListener dlcl) {
		parent = dlcl;
	}

	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.prefs.edit().putInt("pod_down_loc", which).commit();
		// The index must be valid for MusicInfoUtils.downloadDirs, the same array the dialog was
		// built from.
		parent.activity.downloadLocationText.setText(MusicInfoUtils.downloadDirs[which]);
		parent.activity.podDownloadLocation = which;
		dialog.dismiss();
	}
}
