/*
 * Applies the bass boost slider position to a BassBoost effect as its strength, both while
 * dragging and when the touch ends; the strength is not saved to preferences here.
 */
package app.obdevan.and.wpmusicfree;

import android.media.audiofx.BassBoost;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class BassBoostSeekListener implements OnSeekBarChangeListener {
	final SettingsActivity activity;
	private final BassBoost bassBoost;
	
	BassBoostSeekListener(final SettingsActivity activity, final android.media.audiofx.BassBoost bb) {
		this.activity = activity;
		bassBoost = bb;
	}
	
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// Re-applies the final position on release. The cast to short needs the slider maximum to
		// stay within short range; BassBoost strength runs from 0 to 1000.
		bassBoost.setStrength((short) seekBar.getProgress());
	}
	
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar,
	 final int progress, final boolean fromUser) {
		// Reads getProgress() instead of the argument, which holds the same value, so changes made
		// from code also reach the effect.
		bassBoost.setStrength((short) seekBar.getProgress());
	}
}
