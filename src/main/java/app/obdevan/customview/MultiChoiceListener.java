/*
 * Relays each checkbox toggle to the caller's multi-choice listener, passing the builder's dialog,
 * the checkbox's view id as which and its new checked state; the dialog stays open.
 */
package app.obdevan.customview;

import android.content.DialogInterface;
import android.widget.CompoundButton;

final class MultiChoiceListener implements CompoundButton.OnCheckedChangeListener{
	final ThemedAlertBuilder owner;
	private final DialogInterface.OnMultiChoiceClickListener listener;
	MultiChoiceListener(final ThemedAlertBuilder owner, final DialogInterface.OnMultiChoiceClickListener listener){
		super();
		this.owner = owner;
		this.listener = listener;
	}
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked){
		listener.onClick(owner.dialog, buttonView.getId(), isChecked);
	}

}
