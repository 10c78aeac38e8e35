/*
 * Opens the Main screen from the home screen on click, building the intent with the application
 * context.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenMainListener implements View.OnClickListener {
	final MainHome home;
	
	OpenMainListener(MainHome home) {
		this.home = home;
	}
	
	
	@Override
	public final void onClick(View v) {
		home.startActivity(new Intent(home.getApplicationContext(),
				Main.class));
	}
}
