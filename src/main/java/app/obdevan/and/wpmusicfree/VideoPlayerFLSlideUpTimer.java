/*
 * After a three-second wait, slides the host's top bar 500 pixels up over half a second if it is
 * visible. The attached end listener hides the bar once the slide completes.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class VideoPlayerFLSlideUpTimer extends CountDownTimer {
   final VideoPlayerFL activity;
	VideoPlayerFLSlideUpTimer(VideoPlayerFL host) {
		super(3000, 1000);
		activity = host;
	}

	@Override
	public void onFinish() {
		  TranslateAnimation topBarHide = new TranslateAnimation(0, 0, 0, -500);
	      topBarHide.setDuration(500);
	      topBarHide.setAnimationListener(new VideoPlayerFLSlideUpEndListener(this));
	      
	      if (activity.topBar.getVisibility() == View.VISIBLE)
	    	  activity.topBar.startAnimation(topBarHide);
	      
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
