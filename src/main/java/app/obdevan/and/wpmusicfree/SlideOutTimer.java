/*
 * Waits three seconds, then slides the top playback slider up by 300 pixels over half a second;
 * HideAfterSlideListener takes it out of the layout when the animation ends.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.animation.TranslateAnimation;

final class SlideOutTimer extends CountDownTimer {
	final RadioActivity activity;

	SlideOutTimer(RadioActivity activity) {
		super(3000, 1000);
		this.activity = activity;
	}

	public final void onFinish() {
		TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -300);
		slideUp.setDuration(500);
		slideUp.setAnimationListener(new HideAfterSlideListener(this));
		activity.topPlaybackSlider.startAnimation(slideUp);
	}

	public final void onTick(final long progress) {

	}
}
