/*
 * Negative-button handler for the subscription dialog that only cancels the dialog it was clicked
 * in, leaving subscriptions unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final SubscribedPodcastLongClickListener parent;

	CancelDialogListener2(SubscribedPodcastLongClickListener ww1) {
		parent = ww1;
	}

	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		dialogInterface.cancel();
	}
}
