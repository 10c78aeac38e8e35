/*
 * Dialog button listener that dismisses the WPDialog passed at construction; it serves as the
 * Close button of the details dialog built in DownloadActionDialogListener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final DownloadActionDialogListener parent;
    private final WPDialog dialog;
    
	DismissDialogListener5(DownloadActionDialogListener parent1, WPDialog wpdialog) {
		this.parent = parent1;
		this.dialog = wpdialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		this.dialog.dismiss();
	}
}
