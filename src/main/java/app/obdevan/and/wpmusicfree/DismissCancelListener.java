/*
 * Button handler that only cancels the dialog it belongs to; the host reference is kept but never
 * used.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DismissCancelListener implements
		DialogInterface.OnClickListener {
	final TrackMenuClickListener2 host;
	DismissCancelListener(final TrackMenuClickListener2 parent) {
		this.host = parent;
	}

	@Override
	public final void onClick(
			final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
