/*
 * Negative-button handler of the cache dialog that only dismisses it; it neither starts nor stops
 * any cache work.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class ClearCacheCancelListener implements DialogInterface.OnClickListener
{
	final ClearCacheClickListener parent;
	private final WPDialog clearCacheDialog;
	
	ClearCacheCancelListener(final ClearCacheClickListener par, final WPDialog ccd) {
		parent = par;
		clearCacheDialog = ccd;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Acts on the dialog captured at construction rather than the callback argument.
		clearCacheDialog.dismiss();
	}
}
