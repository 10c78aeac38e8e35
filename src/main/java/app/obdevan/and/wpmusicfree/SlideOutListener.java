/*
 * Hides the top control bar once its slide-out animation ends, and clears the volume display when
 * the animation begins.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {
	
	final SlideOutTimer2 timer;

	SlideOutListener(SlideOutTimer2 timer){
		this.timer = timer;
	}
	
	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Without this the bar would reappear in place, because the translate animation does not
		// keep its end position.
		timer.home.topControlBar.setVisibility(View.GONE);
		
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		MainHome.clearVolumeVisible(timer.home);
	}

}
