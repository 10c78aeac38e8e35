/*
 * Handles a paid-only option. On every change it shows a short "Not Available on FREE version"
 * toast, and the new state is not written to preferences.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

final class FreeVersionNoticeCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;

	FreeVersionNoticeCheckListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
	 boolean isChecked) {
		// The application context is enough for a toast, which needs no activity window.
		Toast.makeText(activity.getApplicationContext(),
		 "Not Available on FREE version", Toast.LENGTH_SHORT).show();
	}
}
