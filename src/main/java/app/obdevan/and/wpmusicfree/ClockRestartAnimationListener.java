/*
 * Starts the player's volumeTimer once its animation ends; the start and repeat callbacks do
 * nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class ClockRestartAnimationListener implements Animation.AnimationListener {

    final VideoPlayer player;


    ClockRestartAnimationListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

		// Starting the timer here means its countdown begins only after the animation has
		// finished.
		player.volumeTimer.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {


	}

	@Override
	public final void onAnimationStart(Animation animation) {


	}

}
