/*
 * Click listener that calls MyDownloadsXtra.clearDownloads on the activity it was given.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final MyDownloadsXtra activity;
	
	RefreshClickListener(MyDownloadsXtra activity1) {
		this.activity = activity1;
	}
	
	@Override
	public final void onClick(View view1) {
		MyDownloadsXtra.clearDownloads(this.activity);
    }
}
