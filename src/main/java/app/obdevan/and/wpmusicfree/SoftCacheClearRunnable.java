/*
 * Worker body behind the cache dialog's Clear button. On a background thread it deletes the soft
 * cache, the CacheManager built with false, and passes the deleted-file count to
 * CacheClearReportRunnable on the UI thread.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Environment;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class SoftCacheClearRunnable implements Runnable {
	final ClearCacheClickListener parent;
	private final WPDialog clearCacheDialog;
	
	SoftCacheClearRunnable(final ClearCacheClickListener par,
	 final WPDialog dialog) {
		parent = par;
		clearCacheDialog = dialog;
	}
	
	@Override
	public final void run() {
		final String process = Environment.getExternalStorageState();
		if (process.equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				final CacheManager tb = new CacheManager(
				 parent.activity.getApplicationContext(), false);
				final int count = tb.clear();
				// The dialog and toast are reached only through runOnUiThread, because this runs
				// on the thread ClearCacheConfirmListener starts.
				parent.activity.runOnUiThread(new CacheClearReportRunnable(this,
				 clearCacheDialog, count));
			}
			catch (final Exception e) {
			}
		}
	}
}
