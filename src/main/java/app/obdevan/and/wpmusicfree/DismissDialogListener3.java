/*
 * Dismisses the given WPDialog when its button is pressed, and does nothing more.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

/**
 * Dismissal is explicit here because WPDialog buttons are wired through this listener.
 */
final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final FileActionClickListener outer;
    private final WPDialog dialog;

    DismissDialogListener3(FileActionClickListener listener, WPDialog dialog) {
	outer = listener;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

	dialog.dismiss();
    }
}
