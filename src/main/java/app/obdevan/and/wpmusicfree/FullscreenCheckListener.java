/*
 * Writes the settings checkbox state to the "fullscreen_check" preference each time it toggles,
 * using a synchronous commit.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;

final class FullscreenCheckListener implements CompoundButton.OnCheckedChangeListener

{
	final SettingsActivity activity;
	
	FullscreenCheckListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.prefs.edit().putBoolean("fullscreen_check",isChecked).commit();
	}
}
