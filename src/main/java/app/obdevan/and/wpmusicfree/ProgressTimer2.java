/*
 * Countdown that drives the owner's preview progress and playback state: it runs 60 seconds, ticks
 * every 250 ms, and on finish calls start on the owner's pendingTask.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class ProgressTimer2 extends CountDownTimer {
    final RemoteTrackSelected owner;

    ProgressTimer2(RemoteTrackSelected owner) {
        super(60000, 250);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        this.owner.pendingTask.start();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (this.owner.mediaPlayer != null) {
            try {
                if (this.owner.mediaPlayer.isPlaying()) {
                    // Progress is position over duration; for example 30000 ms into a 120000 ms
                    // preview gives 0.25.
                    this.owner.playButton.setProgress(((float) this.owner.mediaPlayer.getCurrentPosition()) / ((float) this.owner.mediaPlayer.getDuration()));
                } else if (!this.owner.playButton.isSpinning()) {
                    this.owner.playButton.startSpinning();
                }
            } catch (Exception e) {
            }
        }
        // Only while playbackIdle is set does a tick refresh playback info and, when the service
        // is prepared, sync the play/pause button.
        if (this.owner.playbackIdle) {
            RemoteTrackSelected.updatePlaybackInfo(this.owner);
            if (PlaybackService.isPrepared()) {
                this.owner.playPauseButton.setPlaying(!this.owner.playbackService.isPlaying());
            }
        }
    }
}
