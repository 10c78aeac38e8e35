/*
 * Persists the "hide_home" check box under that preference key, with a synchronous commit on each
 * change.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class HideHomeCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	HideHomeCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("hide_home", isChecked).commit();
	}
}
