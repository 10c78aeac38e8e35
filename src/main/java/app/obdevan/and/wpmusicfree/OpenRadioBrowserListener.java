/*
 * Opens RadioBrowser from the home screen on click, building the intent with the application
 * context.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenRadioBrowserListener implements View.OnClickListener {
	final MainHome home;
	
	OpenRadioBrowserListener(MainHome home) {
		this.home = home;
	}


	@Override
	public final void onClick(View v) {
		home.startActivity(new Intent(home.getApplicationContext(),
				RadioBrowser.class));
	}
}
