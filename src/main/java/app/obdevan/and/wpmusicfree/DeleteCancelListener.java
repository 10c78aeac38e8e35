/*
 * Negative button of the delete-track dialog built in RecentlyAddedMenuListener; it only cancels
 * the dialog it is clicked in and leaves the track as it is.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DeleteCancelListener implements OnClickListener {
	final RecentlyAddedMenuListener parent;
	
	DeleteCancelListener(RecentlyAddedMenuListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
}
