/*
 * Starts the host's volume timer only when the watched animation has finished, so that countdown
 * measures time after the animation and not during it. Repeat and start are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class VideoPlayerFLStartOnAnimEnd implements Animation.AnimationListener {
    final	VideoPlayerFL	activity;
    VideoPlayerFLStartOnAnimEnd(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.volumeTimer.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
