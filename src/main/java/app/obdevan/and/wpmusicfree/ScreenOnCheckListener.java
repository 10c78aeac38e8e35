/*
 * Persists the "screenon_check" check box state with a synchronous commit on each change; no
 * window flag is set here.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class ScreenOnCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	ScreenOnCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("screenon_check", isChecked).commit();
	}
}
