/*
 * Starts the download once the user confirms. It switches the dialog to its progress state, hides
 * its buttons, and passes the tapped row's title and artist views, together with the dialog, to a
 * DownloadTrackTask.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class ConfirmDownloadListener implements DialogInterface.OnClickListener{
	final AlbumDownloadClickListener parent;
	private final com.taltelio.android.wp7ui.widget.WPDialog buildDialog;
	
	ConfirmDownloadListener(AlbumDownloadClickListener parent, com.taltelio.android.wp7ui.widget.WPDialog buildDialog){
		super();
		this.parent=parent;
		this.buildDialog = buildDialog;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Hiding the button bar prevents a second confirm while the task is running.
		buildDialog.showProgress();
		buildDialog.hideButtonBar();
		// DownloadTrackTask dismisses the dialog once the track is queued.
		DownloadRequest request = new DownloadRequest();
		// Requires parent.row to have been set by the preceding tap; the title view's tag is the
		// value that DownloadTrackTask resolves to a download URL.
		request.titleView = parent.row.findViewById(R.id.row1);
		request.artistView = parent.row.findViewById(R.id.row2);
		request.dialog = buildDialog;
		new DownloadTrackTask(parent.selected).execute(request);
	}
}
