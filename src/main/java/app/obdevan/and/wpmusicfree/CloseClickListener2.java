/*
 * Click listener that finishes the activity it was given, closing that screen.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final MyDownloadsXtra activity;
    
	CloseClickListener2(MyDownloadsXtra activity1) {
		this.activity = activity1;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
