/*
 * When its animation ends, it sets the player's top bar to GONE, so the bar also stops taking
 * layout space; the start and repeat callbacks are empty.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class OverlayHideAnimationListener implements Animation.AnimationListener {

    final VideoPlayer player;


    OverlayHideAnimationListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		player.topBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
