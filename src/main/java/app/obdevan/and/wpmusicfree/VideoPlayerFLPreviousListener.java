package app.obdevan.and.wpmusicfree;

import android.view.View;

final class VideoPlayerFLPreviousListener implements View.OnClickListener {
	final	VideoPlayerFL	activity;
	VideoPlayerFLPreviousListener(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onClick(View v) {
		 activity.progressTimer.cancel();
		 activity.progressTimer.start();
		 
		 // within the first 10 seconds go to the previous video, else restart this one
		 if (activity.videoView.getCurrentPosition() < 10000) {
		      // At index 0 this passes -1. Range handling is left to playVideo.
		      activity.playVideo(activity.currentIndex - 1);
		 } else {
			 activity.videoView.seekTo(0);
			 activity.videoView.start(); 
		 }
		 
	}

}
