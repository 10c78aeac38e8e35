/*
 * Keeps one equalizer band in step with a vertical seek bar: user drags set that band's level on
 * the service's equalizer, and every change is mirrored to a linked bar.
 */
package app.obdevan.and.wpmusicfree;

import app.util.VerticalSeekBar;

final class BandSeekBarListenerOne implements VerticalSeekBar.OnSeekBarChangeListener
{
    private final VerticalSeekBar linkedBar;
    private final short band;
    final EqPresetManager parent;
    
    BandSeekBarListenerOne(EqPresetManager parent, short band, VerticalSeekBar linkedBar)
    {
        this.parent = parent;
        this.band = band;
        this.linkedBar = linkedBar;
    }
    
    @Override
    public final void onStopTrackingTouch(VerticalSeekBar seekBar) {}
    
    @Override
    public final void onStartTrackingTouch(VerticalSeekBar seekBar) {}
    
    @Override
    public final void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress starts at zero, so the band minimum is added back; with a minimum of -1500,
        // progress 300 gives level -1200.
        if(fromUser) parent.playbackService.equalizer.setBandLevel(band, (short)(parent.minBandLevel + progress));
        this.linkedBar.setProgress(progress);
    }
}
