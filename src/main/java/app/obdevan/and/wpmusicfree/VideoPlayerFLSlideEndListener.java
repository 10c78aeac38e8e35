/*
 * When the top bar's slide-out animation ends, sets it GONE. A TranslateAnimation moves only the
 * drawing, so without this the bar would reappear at its old place. The repeat and start callbacks
 * do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayerFLSlideEndListener implements Animation.AnimationListener {
	final VideoPlayerFLSlideTimer slideTimer;
	VideoPlayerFLSlideEndListener(VideoPlayerFLSlideTimer instance) {
		slideTimer = instance;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		slideTimer.activity.topBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
