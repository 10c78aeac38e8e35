/*
 * Saves the widget alpha only when the user releases the slider. The final progress goes to
 * "WGT_ALPHA" and to ThemeColors.accentAlpha, and positions passed while dragging are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class WidgetAlphaSeekListener implements OnSeekBarChangeListener {
	final SettingsActivity activity;

	WidgetAlphaSeekListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.prefs.edit().putInt("WGT_ALPHA", seekBar.getProgress())
		 .commit();
		// Copying the value into the static field lets readers of ThemeColors use the new alpha
		// without reloading preferences.
		ThemeColors.accentAlpha = seekBar.getProgress();
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
	 boolean fromUser) {
	}
}
