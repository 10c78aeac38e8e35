/*
 * Restarts the selector's volume-hide timer when an animation ends, so the countdown only begins
 * once the accent animation has finished; the start and repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class AccentAnimationListener implements Animation.AnimationListener {
	
	private final AccentSelector selector;
	
	AccentAnimationListener(AccentSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		selector.volumeHideTimer.start();
	}

}
