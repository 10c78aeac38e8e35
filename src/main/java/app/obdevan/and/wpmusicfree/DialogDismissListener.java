/*
 * Close button of the properties dialog; it dismisses the WPDialog it was built with instead of
 * using the DialogInterface passed to onClick.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DialogDismissListener implements OnClickListener{
	final RecentlyAddedMenuListener parent;
	private final WPDialog dialog;
	
	DialogDismissListener(RecentlyAddedMenuListener parent, WPDialog dialog){
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface otherdialog, int which) {
		dialog.dismiss();		}
}
