/*
 * Starts the host podcast player's volume hide timer once the watched animation finishes, so the
 * countdown measures time after the animation rather than during it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class VideoPodcastPlayerAnimEndStarter implements Animation.AnimationListener {
	final	VideoPodcastPlayer activity;
	VideoPodcastPlayerAnimEndStarter(VideoPodcastPlayer host) {
		activity = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.volumeHideTimer.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
