/*
 * Counts down one minute and, once a second, copies the video's position and duration into the
 * host's seek bar, elapsed and remaining text and play/pause button. When the minute ends, it
 * starts the host's hide timer.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class VideoPlayerFLProgressTimer extends CountDownTimer {
	final	VideoPlayerFL	activity;
	VideoPlayerFLProgressTimer(VideoPlayerFL host) {
        super(60000, 1000);
        activity = host;
	}

	@Override
	public void onFinish() {
		activity.hideTimer.start();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		int position, duration;
        if (activity.videoView != null) {
			       position = activity.videoView.getCurrentPosition();
			       duration = activity.videoView.getDuration();
            
            // The seek bar's max is the duration in milliseconds, so progress equals the position.
            // For a 90000 ms video at 30000 ms, the remaining text is built from 90000 - 30000 =
            // 60000.
            activity.seekBar.setMax(duration);
            activity.seekBar.setProgress(position);
            activity.positionText.setText(MusicInfoUtils.formatDuration(position));
            activity.durationText.setText(MusicInfoUtils.formatRemainingTime(duration - position));
        }
        
	   activity.playPauseButton.setControlsShown(!activity.videoView.isPlaying());
	}


}
