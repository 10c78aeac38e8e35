/*
 * Button handler that closes the WPDialog given at construction, not the dialog passed to onClick,
 * so one button can close another dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DismissDialogListener2 implements
		DialogInterface.OnClickListener {
	final TrackMenuClickListener2 host;
    private final com.taltelio.android.wp7ui.widget.WPDialog dialog;
	DismissDialogListener2(final TrackMenuClickListener2 parent, final com.taltelio.android.wp7ui.widget.WPDialog dialog) {
		this.host = parent;
        this.dialog = dialog;
	}

	@Override
	public final void onClick(
			final DialogInterface dialog2, final int which) {
		dialog.dismiss();
	}
}
