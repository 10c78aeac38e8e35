/*
 * Stores the "otherdata_check" check box state with a synchronous commit whenever the box changes.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class OtherDataCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	OtherDataCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("otherdata_check", isChecked).commit();
	}
}
