/*
 * Click handler for a negative button with a text label: calls the listener, if given, with the
 * builder's dialog and which set to 0, then always dismisses.
 */
package app.obdevan.customview;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener{
	final ThemedAlertBuilder owner;
	private final DialogInterface.OnClickListener listener;
	NegativeButtonListener(final ThemedAlertBuilder owner, final DialogInterface.OnClickListener listener){
		super();
		this.owner = owner;
		this.listener = listener;
	}
	@Override
	public final void onClick(final View v){
		if (listener != null){
			listener.onClick(owner.dialog, 0);
		}
		owner.dialog.dismiss();
	}
}
