/*
 * Links the seek bar to the playback service. While the user drags, only the position text changes
 * and mediaKeysEnabled is held false. On release, it seeks to the chosen point, briefly pausing a
 * playing track.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerActivity activity;
	SeekBarListener(PlayerActivity activity){
		this.activity = activity;
	}
	@SuppressWarnings("deprecation")
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A user drag only updates the displayed time, and the seek is deferred until release. A
		// change made by code, such as the progress updater, sets mediaKeysEnabled back to true.
		if(fromUser)
			this.activity.currentPositionView.setText(MusicInfoUtils.formatDuration(progress));
			else
				this.activity.mediaKeysEnabled = true;
	}


	@Override
	public final void onStartTrackingTouch(SeekBar arg0) {
		this.activity.mediaKeysEnabled = false;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// If playing, the track is muted and paused, seeked to the bar's millisecond value and
		// resumed after 180 ms; that sleep blocks the UI thread.
		try {
			boolean isPlaying =  this.activity.playbackService.mediaPlayer.isPlaying();
			this.activity.playbackService.mute();
			if (isPlaying)
				this.activity.playbackService.mediaPlayer.pause();
			this.activity.playbackService.seekToMs(seekBar.getProgress());
			this.activity.playbackService.restartProgress();
			if(isPlaying){
			Thread.sleep(180);
			this.activity.playbackService.mediaPlayer.start();
			}
		}catch(Exception ignored){}
		// This sits outside the try, so media keys are re-enabled even if seeking fails, for
		// example when the service is null.
		this.activity.mediaKeysEnabled = true;
	}


}
