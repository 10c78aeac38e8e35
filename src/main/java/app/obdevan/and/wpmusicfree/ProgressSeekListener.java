/*
 * Seek bar handler. Starting a drag pauses the video and cancels hideTimer and progressTimer.
 * Releasing seeks to the bar's value, read as milliseconds, resumes playback and restarts both
 * timers.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayer player;


    ProgressSeekListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
		
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		player.videoView.pause();
		player.hideTimer.cancel();
		player.progressTimer.cancel();

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Progress shares units with seekTo because ProgressUpdateTimer sets the bar's max to the
		// duration in milliseconds.
		player.videoView.seekTo(seekBar.getProgress());
		player.videoView.start();
		player.hideTimer.start();
		player.progressTimer.start();

	}

}
