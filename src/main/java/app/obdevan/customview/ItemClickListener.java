/*
 * Forwards a tapped list item's view id as which to the builder's item listener, when one is set,
 * then dismisses the dialog; exceptions are printed, not thrown.
 */
package app.obdevan.customview;

import android.view.View;

final class ItemClickListener implements View.OnClickListener{
	final ThemedAlertBuilder owner;
	ItemClickListener(final ThemedAlertBuilder owner){
		super();
		this.owner = owner;
	}
	@Override
	public final void onClick(final View v){
		try{
			if (owner.itemClickListener != null)
				owner.itemClickListener.onClick(owner.dialog, v.getId());
			owner.dialog.dismiss();
		}catch(final Exception e){
			e.printStackTrace();
		}
	}
}
