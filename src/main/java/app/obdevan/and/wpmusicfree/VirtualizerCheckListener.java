/*
 * Switches the virtualizer as one unit. Each change saves "virtualizer_check", enables or disables
 * the strength slider, and turns the Virtualizer effect passed in by the activity on or off.
 */
package app.obdevan.and.wpmusicfree;

import android.media.audiofx.Virtualizer;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class VirtualizerCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	private final Virtualizer virtualizer;
	
	VirtualizerCheckListener(final SettingsActivity activity, final android.media.audiofx.Virtualizer v) {
		this.activity = activity;
		virtualizer = v;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("virtualizer_check", isChecked)
		 .commit();
		// The slider is greyed out while the effect is off, so its strength cannot be changed
		// then.
		activity.virtualizerSeekBar.setEnabled(isChecked);
		virtualizer.setEnabled(isChecked);
	}
}
