/*
 * Cancels and restarts the controls hide countdown so the controls stay up a full period after the
 * click, then toggles the video between playing and paused.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class VideoPodcastPlayerPlayPauseListener implements View.OnClickListener {
	final	VideoPodcastPlayer activity;
	VideoPodcastPlayerPlayPauseListener(VideoPodcastPlayer host) {
		activity = host;
	}

	@Override
	public void onClick(View v) {
		 activity.controlsHideTimer.cancel();
		 activity.controlsHideTimer.start();	 
		 if (!activity.videoView.isPlaying()) {
		      activity.videoView.start();
		 } else {
			 activity.videoView.pause();
		 }
		 
	}

}
