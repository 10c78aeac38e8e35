/*
 * Once the slide-out animation ends, sets the VideoPlayer's top bar GONE so it stays hidden
 * instead of snapping back to its drawn position. The other callbacks do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayerOverlayAnimListener implements Animation.AnimationListener {
	final	VideoPlayerOverlayTimer overlayTimer;
	VideoPlayerOverlayAnimListener(VideoPlayerOverlayTimer instance) {
		overlayTimer = instance;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		overlayTimer.player.topBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
