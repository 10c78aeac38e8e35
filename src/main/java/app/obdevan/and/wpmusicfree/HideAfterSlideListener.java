/*
 * Attached by SlideOutTimer to its slide-up animation. A view animation only moves the drawing, so
 * the end callback is where the slider really leaves the layout.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

// hides the control bar once the slide-out ends
final class HideAfterSlideListener implements Animation.AnimationListener {
	final SlideOutTimer timer;
	HideAfterSlideListener(SlideOutTimer timer) {
		this.timer=timer;
	}

	public final void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE, so the slider also frees its layout space.
		timer.activity.topPlaybackSlider.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(final Animation animation) {

	}

	public final void onAnimationStart(final Animation animation) {

	}

}
