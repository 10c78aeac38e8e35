/*
 * Sets the top control bar GONE when the hide timer's slide animation ends. The bar was moved only
 * as drawn, so this keeps it from reappearing. Repeat and start do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class VideoPodcastPlayerHideTimerListener implements Animation.AnimationListener {
   final	VideoPodcastPlayerHideTimer hideTimer;
   VideoPodcastPlayerHideTimerListener(VideoPodcastPlayerHideTimer instance) {
       hideTimer = instance;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		hideTimer.activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
