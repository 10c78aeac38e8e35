/*
 * Click handler with an empty body, used for a dialog button that needs a listener but no action,
 * such as the download button in the home long-press dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {

	}
}
