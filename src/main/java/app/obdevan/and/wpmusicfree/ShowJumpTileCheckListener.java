/*
 * Stores the "showjumptile_check" check box state in preferences each time it changes, committing
 * synchronously.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class ShowJumpTileCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	ShowJumpTileCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("showjumptile_check", isChecked)
		 .commit();
	}
}
