/*
 * Polls the playback service once a second for 50 seconds, keeping the play/pause button in step
 * with the real playback state, and then starts hideStatusTimer.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

public final class PlaybackPollTimer extends CountDownTimer {
    final MediaActivity activity;

    PlaybackPollTimer(MediaActivity activity) {
        super(50000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Skips the tick while no service is bound.
        if (this.activity.playbackService != null) {
            this.activity.playPauseButton.setPlaying(!this.activity.playbackService.isPlaying());
        }
    }

    @Override
    public final void onFinish() {
        this.activity.hideStatusTimer.start();
    }
}
