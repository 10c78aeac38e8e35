/*
 * Pauses the host's video and stops its hide and progress timers while the user drags the seek
 * bar. On release, it seeks to the chosen position and restarts playback and both timers.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.SeekBar;

final class VideoPlayerFLSeekListener implements SeekBar.OnSeekBarChangeListener {
	final	VideoPlayerFL	activity;
	VideoPlayerFLSeekListener(VideoPlayerFL host) {
		activity = host;
	}

	/**
	 * Changes during a drag are ignored; the seek happens only on release.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.videoView.pause();
		activity.hideTimer.cancel();
		activity.progressTimer.cancel();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.videoView.seekTo(seekBar.getProgress());
		activity.videoView.start();
		activity.hideTimer.start();
		activity.progressTimer.start();
	}

}
