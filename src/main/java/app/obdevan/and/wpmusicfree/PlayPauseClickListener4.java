/*
 * Play/pause button handler for the media activity. It flips the playback service between playing
 * and paused and updates the button to match.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayPauseClickListener4 implements View.OnClickListener {
    final MediaActivity activity;

    PlayPauseClickListener4(MediaActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Toggles playback; setPlaying(true) marks the paused state, matching the poll timer.
     */
    @Override
    public final void onClick(View view) {
        if (this.activity.playbackService.isPlaying()) {
            this.activity.playbackService.pausePlayback();
            this.activity.playPauseButton.setPlaying(true);
        } else {
            this.activity.playbackService.startPlayback();
            this.activity.playPauseButton.setPlaying(false);
        }
        // Cancelling and then starting restarts the countdown at its full length, counting from
        // this press.
        this.activity.volumeHideTimer.cancel();
        this.activity.volumeHideTimer.start();
    }
}
