/*
 * Sixty-second countdown that ticks every second. On each tick it copies the video's position and
 * length into the seek bar and the time labels; when the minute runs out, it starts the player's
 * hideTimer.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

/**
 * Refreshes the seek bar, the time labels and the play/pause button every second.
 */
final class ProgressUpdateTimer extends CountDownTimer {
    final VideoPlayer player;


	ProgressUpdateTimer(VideoPlayer videoPlayer) {
		super(60000, 1000);

		this.player = videoPlayer;

	}
	
	
	@Override
	public final void onFinish() {
		player.hideTimer.start();
	}

	@Override
	public final void onTick(long millisUntilFinished) {

        if (this.player.videoView != null) {
            int curPos = this.player.videoView.getCurrentPosition();
            int duration = this.player.videoView.getDuration();
            // The max is the duration in milliseconds, so bar progress maps directly onto
            // VideoView positions.
            this.player.seekBar.setMax(duration);
            this.player.seekBar.setProgress(curPos);
            this.player.positionText.setText(MusicInfoUtils.formatDuration(curPos));
            // The right-hand label shows the time left: a duration of 200000 and a position of
            // 50000 give 150000 ms remaining.
            this.player.durationText.setText(MusicInfoUtils.formatRemainingTime(duration - curPos));
        }
        this.player.playPauseButton.setPlaying(!this.player.videoView.isPlaying());

    }

}
