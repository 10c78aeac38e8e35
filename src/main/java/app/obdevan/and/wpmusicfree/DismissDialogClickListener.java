/*
 * Dialog click listener that dismisses the WPDialog passed to its constructor, whichever button
 * was pressed and whichever dialog interface reports the click.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
	private final WPDialog dialog;

	DismissDialogClickListener(WPDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
