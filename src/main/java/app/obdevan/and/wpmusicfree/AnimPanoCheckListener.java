/*
 * Stores the check box state under the "anim_pano" preference key on every change, with a
 * synchronous commit and no other runtime effect.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class AnimPanoCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	AnimPanoCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("anim_pano", isChecked).commit();
	}
}
