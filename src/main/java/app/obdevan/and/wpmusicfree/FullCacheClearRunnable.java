/*
 * Clears both caches, the one CacheManager opens with false and the one opened with true. It adds
 * up their deleted-file counts, dismisses the dialog and toasts the total, so 5 and 7 give "12
 * Files Whacked!".
 */
package app.obdevan.and.wpmusicfree;

import android.os.Environment;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class FullCacheClearRunnable implements Runnable {
	final ClearCacheClickListener parent;
	private final WPDialog clearCacheDialog;
	
	FullCacheClearRunnable(final ClearCacheClickListener par,
	 final WPDialog dialog) {
		parent = par;
		clearCacheDialog = dialog;
	}
	
	@Override
	public final void run() {
		final String process = Environment.getExternalStorageState();
		// Without mounted external storage, the run returns without touching the caches or the
		// dialog.
		if (process.equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				final CacheManager tb = new CacheManager(
				 parent.activity.getApplicationContext(), false);
				final CacheManager tb1 = new CacheManager(
				 parent.activity.getApplicationContext(), true);
				// Each clear() returns the number of files it removed from that cache, and the sum
				// is what the toast reports.
				final int count = tb.clear()
				 + tb1.clear();
				clearCacheDialog.dismiss();
				WPToast.makeText(parent.activity.getApplicationContext(),
				 new StringBuilder().append(count).append(" Files Whacked!")
				  .toString()).show();
			}
			catch (final Exception e) {
			}
		}
	}
}
