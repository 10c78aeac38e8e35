/*
 * Feeds the virtualizer slider position to a Virtualizer effect as its strength on every change
 * and again when the touch ends; the strength is not saved here.
 */
package app.obdevan.and.wpmusicfree;

import android.media.audiofx.Virtualizer;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class VirtualizerSeekListener implements OnSeekBarChangeListener {
	final SettingsActivity activity;
	private final Virtualizer virtualizer;
	
	VirtualizerSeekListener(final SettingsActivity activity, final android.media.audiofx.Virtualizer v) {
		this.activity = activity;
		virtualizer = v;
	}
	
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// The cast to short needs the slider maximum within short range; Virtualizer strength runs
		// from 0 to 1000.
		virtualizer.setStrength((short) seekBar.getProgress());
	}
	
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar,
	 final int progress, final boolean fromUser) {
		// Uses the slider's current progress, which equals the argument, so changes made from code
		// also reach the effect.
		virtualizer.setStrength((short) seekBar.getProgress());
	}
}
