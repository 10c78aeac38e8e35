/*
 * Lets the user drag the seek bar without the progress timer fighting the drag, then seeks the
 * service to the released position.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.SeekBar;

final class ProgressSeekListener2 implements SeekBar.OnSeekBarChangeListener {

    final PodcastActivity activity;
    ProgressSeekListener2(PodcastActivity a) {
        activity = a;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Shows the dragged position live, before any seek happens.
            activity.positionText.setText(MusicInfoUtils.formatDuration(progress));
        } else {
            // A programmatic update also clears the drag flag.
            activity.pendingFlag = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.pendingFlag = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.pendingFlag = false;
        try {
            // Seek bar units come straight from the service's position and duration, and are
            // passed on unchanged.
            activity.playbackService.seekToMs(seekBar.getProgress());
        } catch (Exception localException) {

        }

    }

}
