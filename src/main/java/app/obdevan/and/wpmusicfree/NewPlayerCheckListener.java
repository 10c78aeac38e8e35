/*
 * Records the "newplayer" check box in shared preferences on every change, committing
 * synchronously; nothing else is switched here.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class NewPlayerCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	NewPlayerCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("newplayer", isChecked).commit();
	}
}
