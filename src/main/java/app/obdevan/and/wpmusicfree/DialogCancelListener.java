/*
 * Cancels the dialog whose button was pressed, which closes it and runs any cancel listener set on
 * that dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final AlbumActionListener2 owner;

	DialogCancelListener(AlbumActionListener2 listener) {
		super();
		this.owner = listener;
		return;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		return;
	}
}
