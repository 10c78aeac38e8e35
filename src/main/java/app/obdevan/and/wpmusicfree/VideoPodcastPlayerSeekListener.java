/*
 * When a drag starts, stops the position updater and controls hide timer and shows the start
 * position. On release, seeks to the chosen point, resumes playback and restarts both timers.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.SeekBar;

final class VideoPodcastPlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
	final	VideoPodcastPlayer activity;
	VideoPodcastPlayerSeekListener(VideoPodcastPlayer host) {
		activity = host;
	}

	/**
	 * Changes during the drag are ignored here; the seek happens only on release.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.positionUpdater.cancel();
		activity.positionText.setText(MusicInfoUtils.formatDuration(seekBar.getProgress()));
		activity.controlsHideTimer.cancel();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.videoView.seekTo(seekBar.getProgress());
        activity.videoView.start();
        
        	activity.positionUpdater.start();
        	activity.controlsHideTimer.start();
	}

}
