/*
 * Switches bass boost as one unit. Each change saves "bassboost_check", enables or greys out the
 * activity's strength slider, and turns the BassBoost effect passed in by the caller on or off.
 */
package app.obdevan.and.wpmusicfree;

import android.media.audiofx.BassBoost;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class BassBoostCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	private final BassBoost bassBoost;
	
	BassBoostCheckListener(final SettingsActivity activity, final android.media.audiofx.BassBoost bassBoost) {
		this.activity = activity;
		this.bassBoost = bassBoost;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("bassboost_check", isChecked).commit();
		// A greyed-out slider keeps the strength from being changed while the effect is off.
		activity.bassBoostSeekBar.setEnabled(isChecked);
		bassBoost.setEnabled(isChecked);
	}
}
