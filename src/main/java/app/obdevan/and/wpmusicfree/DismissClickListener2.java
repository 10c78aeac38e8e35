/*
 * Dismisses the dialog it was built with when its button is clicked, whatever dialog and button
 * the callback reports.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DismissClickListener2 implements android.content.DialogInterface.OnClickListener {
	final ContextMenuClickListener parent;
	private final WPDialog dialog;
	
	DismissClickListener2(ContextMenuClickListener parent,WPDialog dialog)
	{
		this.parent=parent;
		this.dialog=dialog;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		dialog.dismiss();
	}
};
