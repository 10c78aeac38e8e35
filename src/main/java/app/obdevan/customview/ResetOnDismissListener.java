package app.obdevan.customview;

import android.content.DialogInterface;

final class ResetOnDismissListener implements DialogInterface.OnDismissListener{
	final ThemedAlertBuilder owner;
	ResetOnDismissListener(final ThemedAlertBuilder owner){
		super();
		this.owner = owner;
	}

	// Releases the references held by the builder once the dialog is gone
	@Override
	public final void onDismiss(final DialogInterface dialog) {
		// After this the builder cannot be shown again, since context and backgroundLayout are
		// null.
		owner.dialog = null;
		owner.context = null;
		owner.itemClick = null;
		owner.backgroundLayout.removeAllViews();
		owner.backgroundLayout = null;
		owner.itemClickListener = null;
	}

}
