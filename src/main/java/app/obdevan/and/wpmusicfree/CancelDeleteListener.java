/*
 * Cancel button of the delete confirmation dialog, created by FileActionListener: it only
 * dismisses that dialog and leaves the file untouched.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final FileActionListener outer;
    private final WPDialog dialog;

    CancelDeleteListener(FileActionListener listener, WPDialog dialog) {
	outer = listener;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
	dialog.dismiss();
    }
}
