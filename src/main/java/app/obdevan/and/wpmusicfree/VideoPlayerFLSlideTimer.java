/*
 * Waits three seconds with empty ticks, then slides the host's top bar 300 pixels up over 500 ms.
 * The end listener then makes the hidden state stick.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

public final class VideoPlayerFLSlideTimer extends CountDownTimer {
	final	VideoPlayerFL	activity;

	public VideoPlayerFLSlideTimer(VideoPlayerFL host) {
		super(3000, 1000);
		activity = host;
	}

	@Override
	public void onFinish() {
		  TranslateAnimation topBarHide = new TranslateAnimation(0, 0, 0, -300);
	      topBarHide.setDuration(500);
	      topBarHide.setAnimationListener(new VideoPlayerFLSlideEndListener(this));
	      
	      // A bar that is not visible is left alone, so the slide is never replayed on an already
	      // hidden bar.
	      if (activity.topBar.getVisibility() == View.VISIBLE)
	    	  activity.topBar.startAnimation(topBarHide);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}
	}
