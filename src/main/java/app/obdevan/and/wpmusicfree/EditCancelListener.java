/*
 * Cancel button of the track tag editor; it just cancels the dialog it is clicked in, so no tag is
 * written.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class EditCancelListener implements OnClickListener{
	final RecentlyAddedMenuListener parent;
	
	EditCancelListener(RecentlyAddedMenuListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();			}
}
