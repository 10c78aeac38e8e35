/*
 * Starts MoreActivity on click from whichever activity it was given, building the intent with that
 * activity's application context.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OpenMoreListener implements View.OnClickListener {
	final Activity home;
	
	OpenMoreListener(Activity home) {
		this.home = home;
	}

	
	@Override
	public final void onClick(View v) {
		home.startActivity(new Intent(home.getApplicationContext(),
				MoreActivity.class));
	}
}
