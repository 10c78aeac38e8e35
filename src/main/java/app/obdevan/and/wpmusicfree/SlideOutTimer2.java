/*
 * Waits three seconds, then slides the top control bar 500 pixels up over half a second if it is
 * still visible; SlideOutListener hides it afterwards.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideOutTimer2	extends CountDownTimer {
	
	final MainHome home;
	
	public SlideOutTimer2(MainHome home){
		super(3000L,1000L);
		this.home = home;
	}
	
	@Override
	public final void onFinish() {
		final TranslateAnimation trlt = new TranslateAnimation(0, 0, 0, -500);
		trlt.setDuration(500);
		trlt.setAnimationListener(new SlideOutListener(this));
		if(home.topControlBar.getVisibility() == View.VISIBLE)
			home.topControlBar.startAnimation(trlt);
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		
	}

}
