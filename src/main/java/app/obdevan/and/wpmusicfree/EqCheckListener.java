package app.obdevan.and.wpmusicfree;

import android.media.audiofx.Equalizer;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Turns the service's equalizer on or off and stores the state as "eq_check", which the player
 * screen reads to show its equalizer.
 */
final class EqCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;

	EqCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		activity.prefs.edit().putBoolean("eq_check", isChecked).commit();
		final Equalizer equalizer = activity.playbackService.getEqualizer();
		if (equalizer != null)
			equalizer.setEnabled(isChecked);
	}
}
