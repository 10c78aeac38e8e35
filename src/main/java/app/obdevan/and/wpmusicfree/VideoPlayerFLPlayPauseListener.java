/*
 * On click, cancels and restarts the progress countdown so its sixty-second run begins again, then
 * starts the video if it is not playing and pauses it if it is.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class VideoPlayerFLPlayPauseListener implements View.OnClickListener {
	final	VideoPlayerFL	activity;
	VideoPlayerFLPlayPauseListener(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onClick(View v) {
		 activity.progressTimer.cancel();
		 activity.progressTimer.start();
		 
		 if (!activity.videoView.isPlaying()) {

		      activity.videoView.start();
		     
		 } else {
			 activity.videoView.pause();
		 }
		 
	}

}
