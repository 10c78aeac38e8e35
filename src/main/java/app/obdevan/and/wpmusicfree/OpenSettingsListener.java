package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
	final MainHome home;
	
	OpenSettingsListener(MainHome home) {
		this.home = home;
	}


	@Override
	public final void onClick(View v) {
		// Opens the settings screen from the home screen.
		home.startActivity(new Intent(home.getApplicationContext(),
				SettingsActivity.class));
	}
}
