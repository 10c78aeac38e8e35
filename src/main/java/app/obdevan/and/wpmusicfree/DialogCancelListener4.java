/*
 * Click listener for a dialog button that cancels the dialog, whichever button was pressed, so any
 * cancel handling on it runs.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DialogCancelListener4 implements DialogInterface.OnClickListener {
	final AlbumActionListener2 activity;

	DialogCancelListener4(final AlbumActionListener2 atv) {
		this.activity = atv;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
