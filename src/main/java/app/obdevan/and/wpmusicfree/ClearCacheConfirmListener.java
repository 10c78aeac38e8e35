/*
 * Positive-button handler that puts the cache dialog into its deleting state and starts the
 * soft-cache worker thread prepared by ClearCacheClickListener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final ClearCacheClickListener parent;
	private final WPDialog clearCacheDialog;
	private final TextView explTxt;
	private final ProgL p;
	private final Thread softChacheClearThread;
	
	ClearCacheConfirmListener(final ClearCacheClickListener par, final WPDialog ccd, final TextView explTxt, final ProgL p, final Thread sccl) {
		parent = par;
		clearCacheDialog = ccd;
		this.explTxt = explTxt;
		this.p = p;
		softChacheClearThread = sccl;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		clearCacheDialog.showProgress();
		// Outside touches no longer close the dialog; CacheClearReportRunnable dismisses it when
		// the count is ready.
		clearCacheDialog.setCanceledOnTouchOutside(false);
		explTxt.setText(R.string.deleting_cache);
		p.show();
		// Starting the thread here, not at dialog creation, means nothing is deleted until the
		// user confirms.
		softChacheClearThread.start();
	}
}
