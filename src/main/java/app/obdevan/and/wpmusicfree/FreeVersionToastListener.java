/*
 * Shows a short "Not Available on FREE version" toast whenever its compound button changes state,
 * and otherwise has no effect.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

final class FreeVersionToastListener implements OnCheckedChangeListener {
	final SettingsActivity activity;

	FreeVersionToastListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
	 boolean isChecked) {
		// Uses Toast.LENGTH_SHORT and the activity's application context.
		Toast.makeText(activity.getApplicationContext(),
		 "Not Available on FREE version", Toast.LENGTH_SHORT).show();
	}
}
