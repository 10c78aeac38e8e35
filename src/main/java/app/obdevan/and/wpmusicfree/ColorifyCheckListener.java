/*
 * Saves the "colorify" check box to preferences and mirrors it into ThemeColors.loadingFlag, so
 * readers of that static field see the change without rereading preferences.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class ColorifyCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	ColorifyCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("colorify", isChecked).commit();
		ThemeColors.loadingFlag = isChecked;
	}
}
