/*
 * Starts SettingsActivity on click from the given activity, building the intent with that
 * activity's application context.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
	final Activity home;
	
	OpenSettingsListener(Activity home) {
		this.home = home;
	}


	@Override
	public final void onClick(View v) {
		home.startActivity(new Intent(home.getApplicationContext(),
				SettingsActivity.class));
	}
}
