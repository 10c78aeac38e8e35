/*
 * Counts down three seconds, doing nothing on each one-second tick. When it finishes, it slides
 * the player's top bar up and the bottom bar down by 300 pixels over half a second. Listeners on
 * those animations hide each bar once its slide ends.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Slides the top and bottom control bars out of view when it finishes.
 */
public final class ControlsAutoHideTimer extends CountDownTimer {

    final VideoPlayer player;


	public ControlsAutoHideTimer(VideoPlayer videoPlayer) {
		// 3000 ms in total with a 1000 ms tick interval; onTick is empty, so only onFinish has any
		// effect.
		super(3000, 1000);
		this.player = videoPlayer;
	}

	@Override
	public final void onFinish() {
		
		TranslateAnimation topOut = new TranslateAnimation(0,0,0,-300);
		topOut.setDuration(500);
		topOut.setAnimationListener(new TopPanelSlideOutListener(this));
		// Bars that are not VISIBLE are skipped, so the slide is never replayed on a bar that is
		// already hidden.
		if(this.player.topBar.getVisibility() == View.VISIBLE)
			this.player.topBar.startAnimation(topOut);

		TranslateAnimation bottomOut = new TranslateAnimation(0,0,0,300);
		bottomOut.setDuration(500);
		bottomOut.setAnimationListener(new PanelSlideOutAnimationListener(this));
		if(this.player.bottomBar.getVisibility() == View.VISIBLE)
			this.player.bottomBar.startAnimation(bottomOut);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		
	}

}
