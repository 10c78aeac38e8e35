/*
 * Saves the "PodcastNotify" check box state to shared preferences on each change, committing
 * before the callback returns.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PodcastNotifyCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;

	PodcastNotifyCheckListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("PodcastNotify", isChecked).commit();
	}
}
