/*
 * Writes the "play_home_albums" check box state to preferences, committing synchronously each time
 * it changes.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PlayHomeAlbumsCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;

	PlayHomeAlbumsCheckListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("play_home_albums", isChecked).commit();
	}
}
