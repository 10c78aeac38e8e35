/*
 * Chains an animation to a timer: when the animation it is attached to ends, the activity's
 * timertask starts; the start and repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class StartAfterAnimationListener implements Animation.AnimationListener {
	final RadioActivity activity;

	StartAfterAnimationListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.timertask.start();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(final Animation animation) {

	}
}
