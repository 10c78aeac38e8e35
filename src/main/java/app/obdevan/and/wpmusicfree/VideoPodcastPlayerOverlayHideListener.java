/*
 * When the overlay timer's top-bar slide finishes, sets that timer's top control bar GONE. A
 * translate animation alone does not move the view, so this keeps it hidden.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class VideoPodcastPlayerOverlayHideListener implements Animation.AnimationListener {
	final	VideoPodcastPlayerOverlayTimer overlayTimer;
	VideoPodcastPlayerOverlayHideListener(VideoPodcastPlayerOverlayTimer instance) {
		overlayTimer = instance;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		overlayTimer.activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
