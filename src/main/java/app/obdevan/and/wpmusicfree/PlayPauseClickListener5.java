/*
 * Toggles playback from the play/pause button using the service's isPlaying state. It passes true
 * to setPlaying after pausing and false after starting.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayPauseClickListener5 implements View.OnClickListener {

	final PlayerActivity activity;
	PlayPauseClickListener5(PlayerActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (this.activity.playbackService.isPlaying()) {
			this.activity.playbackService.pausePlayback();
			this.activity.playPauseButton.setPlaying(true);
		}
		else {
			this.activity.playbackService.startPlayback();
			this.activity.playPauseButton.setPlaying(false);
		}
		
		
	}

}
