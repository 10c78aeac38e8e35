/*
 * Counts three seconds for the VideoPlayer host, then, if its top bar is visible, slides it 500
 * pixels up over 500 ms. Its listener sets the bar GONE when the slide ends.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class VideoPlayerOverlayTimer extends CountDownTimer {
	final VideoPlayer player;
    VideoPlayerOverlayTimer(VideoPlayer host) {
    	super(3000, 1000);
    	player = host;
	}

	@Override
	public void onFinish() {
	      TranslateAnimation topBarHide = new TranslateAnimation(0, 0, 0, -500);
	      topBarHide.setDuration(500);
	      topBarHide.setAnimationListener(new VideoPlayerOverlayAnimListener(this));
	      
	      if (player.topBar.getVisibility() == View.VISIBLE)
	    	  player.topBar.startAnimation(topBarHide);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
