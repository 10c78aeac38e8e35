/*
 * Starts the player's progressTimer once its animation ends, so progress updates begin only after
 * the animation; the other callbacks are empty.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class TimerStartAnimationListener implements Animation.AnimationListener {

    final VideoPlayer player;


    TimerStartAnimationListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		player.progressTimer.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
