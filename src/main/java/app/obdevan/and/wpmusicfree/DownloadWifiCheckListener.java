/*
 * Writes the "download_wifi" check box state to preferences on every change, committing
 * synchronously; no other state is touched.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class DownloadWifiCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	DownloadWifiCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("download_wifi", isChecked).commit();
	}
}
