/*
 * Turns a balance slider position into two channel gains on the playback service. The setting is
 * applied live and is not saved to preferences here.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class PanSeekListener implements OnSeekBarChangeListener {
	final SettingsActivity activity;
	
	PanSeekListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
	
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar,
	 final int progress, final boolean fromUser) {
		// 5 is centred; below it lowers the first channel, above it the second
		if (progress == 5) {
			activity.playbackService.setBalance(1, 1);
		}
		else if (progress < 5) {
			// Each step below 5 removes a fifth of the first gain, so progress 3 gives
			// setBalance(0.6, 1) and 0 gives (0, 1).
			activity.playbackService.setBalance(progress / 5f, 1);
		}
		else {
			// Mirrored above 5: progress 8 gives (1, 0.4) and 10 gives (1, 0).
			activity.playbackService.setBalance(1, (10 - progress) / 5f);
		}
		
	}
}
