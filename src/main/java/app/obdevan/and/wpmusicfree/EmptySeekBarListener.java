/*
 * Vertical seek bar listener whose three callbacks all do nothing, so a bar given this listener
 * ignores every progress and touch event.
 */
package app.obdevan.and.wpmusicfree;

import app.util.VerticalSeekBar;

final class EmptySeekBarListener
    implements VerticalSeekBar.OnSeekBarChangeListener
{
    final PlayerActivity activity;

    EmptySeekBarListener(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final void onProgressChanged(VerticalSeekBar verticalseekbar, int i, boolean flag)
    {
    }

    public final void onStartTrackingTouch(VerticalSeekBar verticalseekbar)
    {
    }

    public final void onStopTrackingTouch(VerticalSeekBar verticalseekbar)
    {
    }
}
