/*
 * Saves the settings checkbox state under the "bw_images" preference key as soon as it is toggled,
 * using a synchronous commit.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;

final class BwImagesCheckListener implements CompoundButton.OnCheckedChangeListener

{
	final SettingsActivity activity;
	
	BwImagesCheckListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.prefs.edit().putBoolean("bw_images",isChecked).commit();
	}
}
