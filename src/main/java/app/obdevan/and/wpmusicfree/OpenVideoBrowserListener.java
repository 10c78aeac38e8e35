/*
 * Opens VideoBrowser from the home screen on click, building the intent with the application
 * context.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenVideoBrowserListener implements View.OnClickListener {
	final MainHome home;
	
	OpenVideoBrowserListener(MainHome home) {
		this.home = home;
	}


	@Override
	public final void onClick(View v) {
		home.startActivity(new Intent(home.getApplicationContext(),
				VideoBrowser.class));
	}
}
