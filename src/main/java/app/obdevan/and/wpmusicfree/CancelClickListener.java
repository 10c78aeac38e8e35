/*
 * Cancels the dialog whose button was pressed; it is the Cancel button of the album delete
 * confirmation.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class CancelClickListener implements  DialogInterface.OnClickListener 
{
	final AlbumActionListener owner;

	CancelClickListener(final AlbumActionListener listener) {
		this.owner=listener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
	}
}
