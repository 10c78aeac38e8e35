/*
 * Runs on the UI thread once SoftCacheClearRunnable has finished deleting. It closes the cache
 * dialog and toasts the deleted-file count, so 12 gives "12 Files Whacked!".
 */
package app.obdevan.and.wpmusicfree;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class CacheClearReportRunnable implements Runnable {
	final SoftCacheClearRunnable worker;
	private final int count;
	private final WPDialog clearCacheDialog;
	
	CacheClearReportRunnable(final SoftCacheClearRunnable parent, final WPDialog ccd, final int cnt) {
		worker = parent;
		clearCacheDialog = ccd;
		count = cnt;
	}
	
	@Override
	public final void run() {
		clearCacheDialog.dismiss();
		// The context is reached through worker.parent.activity, the ClearCacheClickListener that
		// built the dialog.
		WPToast.makeText(worker.parent.activity.getApplicationContext(),
		 new StringBuilder().append(count).append(" Files Whacked!")
		  .toString()).show();
	}
}
