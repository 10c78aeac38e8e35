/*
 * Starts the host's controls hide timer once the animation it is attached to ends, so that
 * countdown runs only after the animation has finished.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class VideoPodcastPlayerTimerStarter implements Animation.AnimationListener {
   final VideoPodcastPlayer activity;
    VideoPodcastPlayerTimerStarter(VideoPodcastPlayer host) {
		activity = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.controlsHideTimer.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
