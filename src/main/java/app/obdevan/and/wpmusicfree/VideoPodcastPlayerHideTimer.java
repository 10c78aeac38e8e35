/*
 * Waits three seconds with empty ticks, then slides the host's top control bar 300 pixels up over
 * half a second, but only if it is visible. The listener sets it GONE at the end.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class VideoPodcastPlayerHideTimer extends CountDownTimer {
	final	VideoPodcastPlayer activity;
	VideoPodcastPlayerHideTimer(VideoPodcastPlayer host) {
		super(3000, 1000);
		activity = host;
	}

	@Override
	public void onFinish() {
		  TranslateAnimation topBarHide = new TranslateAnimation(0, 0, 0, -300);
	      topBarHide.setDuration(500);
	      topBarHide.setAnimationListener(new VideoPodcastPlayerHideTimerListener(this));
	      
	      if (activity.topControlBar.getVisibility() == View.VISIBLE)
	    	  activity.topControlBar.startAnimation(topBarHide);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
