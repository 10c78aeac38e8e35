/*
 * Links one vertical seek bar to one equalizer band: progress the user makes sets the band level
 * on the playback service's equalizer as baseLevel plus the progress.
 */
package app.obdevan.and.wpmusicfree;

import app.util.VerticalSeekBar;

final class EqBandSeekBarListener
    implements VerticalSeekBar.OnSeekBarChangeListener
{
    final PlayerActivity activity;
    private final short bandIndex;
    private final short baseLevel;
    private final VerticalSeekBar seekBar;

    EqBandSeekBarListener(PlayerActivity playeractivity, short band, short base, VerticalSeekBar verticalseekbar)
    {
        activity = playeractivity;
        bandIndex = band;
        baseLevel = base;
        seekBar = verticalseekbar;
    }

    public final void onProgressChanged(VerticalSeekBar verticalseekbar, int i, boolean flag)
    {
        if(flag)
        {
            // Only user changes reach the equalizer; for example, a base of -1500 and a progress
            // of 900 set the band to -600, and the sum is cast to short.
            activity.playbackService.equalizer.setBandLevel(bandIndex, (short)(baseLevel + i));
        }
        // The stored bar is given the progress on every call, whether the user made the change or
        // not.
        seekBar.setProgress(i);
    }

    public final void onStartTrackingTouch(VerticalSeekBar verticalseekbar)
    {
    }

    public final void onStopTrackingTouch(VerticalSeekBar verticalseekbar)
    {
    }
}
