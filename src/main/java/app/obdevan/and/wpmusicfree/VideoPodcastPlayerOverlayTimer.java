/*
 * After three seconds, slides both control bars of the podcast player off screen together: the top
 * bar 300 pixels up and the bottom bar 300 pixels down, each over 500 ms. Each bar moves only if
 * it is currently visible.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

public final class VideoPodcastPlayerOverlayTimer extends CountDownTimer {
	final	VideoPodcastPlayer	activity;
	public VideoPodcastPlayerOverlayTimer(VideoPodcastPlayer host) {
		super(3000, 1000);
		activity = host;
	}

	@Override
	public void onFinish() {
	    TranslateAnimation topBarHide = new TranslateAnimation(0, 0, 0, -300);
	      topBarHide.setDuration(500);
	      topBarHide.setAnimationListener(new VideoPodcastPlayerOverlayHideListener(this));
	      
	      if (activity.topControlBar.getVisibility() == View.VISIBLE)
	    	  activity.topControlBar.startAnimation(topBarHide);
	      
	      // The positive Y delta moves the bottom bar down. Its listener sets the bar GONE and
	      // hides the navigation bar once the slide finishes.
	      TranslateAnimation bottomBarHide = new TranslateAnimation(0, 0, 0, 300);
	      bottomBarHide.setDuration(500);
	      bottomBarHide.setAnimationListener(new VideoPodcastPlayerOverlayShowListener(this));
	      
	      if (activity.bottomControlBar.getVisibility() == View.VISIBLE)
	    	  activity.bottomControlBar.startAnimation(bottomBarHide);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
