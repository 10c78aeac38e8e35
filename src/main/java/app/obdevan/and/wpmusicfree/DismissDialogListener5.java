package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import com.taltelio.android.wp7ui.widget.r;

/**
 * Close-button handler for the details dialog; it only dismisses the dialog.
 */
final class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final DownloadActionDialogListener parent;
    private final r dialog;
    
	DismissDialogListener5(DownloadActionDialogListener parent1, r wpdialog) {
		this.parent = parent1;
		this.dialog = wpdialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		this.dialog.dismiss();
	}
}
