/*
 * Saves the "checklockscreen" preference and, when the playback service is bound, applies the
 * setting to it immediately.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class LockScreenCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	LockScreenCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
	 final boolean isChecked) {
		
		activity.prefs.edit().putBoolean("checklockscreen", isChecked).commit();
		// playbackService is null while no service is bound; then only the preference is written.
		if (activity.playbackService != null) {
			activity.playbackService.setLockScreenEnabled(isChecked);
		}
	}
}
