/*
 * On click, restarts the host's progress countdown from its full length and asks the host to play
 * the entry at currentIndex plus one, which is not range-checked here.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class VideoPlayerFLNextListener implements View.OnClickListener {
	final	VideoPlayerFL	activity;
	VideoPlayerFLNextListener(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onClick(View v) {
		activity.progressTimer.cancel();
		activity.progressTimer.start();
		activity.playVideo(activity.currentIndex + 1);
	}

}
