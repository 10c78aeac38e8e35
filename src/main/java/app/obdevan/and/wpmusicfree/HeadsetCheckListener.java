/*
 * Writes the settings checkbox state to the "headset_check" preference each time it toggles, using
 * a synchronous commit.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;

final class HeadsetCheckListener implements CompoundButton.OnCheckedChangeListener

{
	final SettingsActivity activity;
	
	HeadsetCheckListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.prefs.edit().putBoolean("headset_check", isChecked).commit();
	}
}
