/*
 * Reacts to any toggle of its button with a short "Not Available on FREE version" toast; nothing
 * is saved and no other setting changes.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

final class FreeVersionNoticeToggleListener implements OnCheckedChangeListener {
	final SettingsActivity activity;

	FreeVersionNoticeToggleListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
	 boolean isChecked) {
		// The toast text is a literal string rather than a string resource.
		Toast.makeText(activity.getApplicationContext(),
		 "Not Available on FREE version", Toast.LENGTH_SHORT).show();
	}
}
