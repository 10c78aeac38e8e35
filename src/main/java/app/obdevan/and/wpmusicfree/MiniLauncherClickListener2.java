/*
 * Click listener that opens the MiniLauncher activity. It builds the intent from the application
 * context and starts it from the radio activity.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class MiniLauncherClickListener2 implements View.OnClickListener {
	final RadioActivity activity;

	MiniLauncherClickListener2(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent miniLauncher = new Intent(activity.getApplicationContext(), MiniLauncher.class);
		activity.startActivity(miniLauncher);
	}
}
