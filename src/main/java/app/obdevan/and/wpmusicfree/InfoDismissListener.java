/*
 * OK button of the track info dialog opened from TrackMenuListener; it cancels the stored WPDialog
 * and ignores the DialogInterface argument.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class InfoDismissListener implements OnClickListener{
	final TrackMenuListener parent;
	private final WPDialog dialog;
	
	InfoDismissListener(TrackMenuListener parent, WPDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.cancel();
	}
}
