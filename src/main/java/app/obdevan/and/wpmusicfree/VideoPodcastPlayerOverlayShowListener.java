/*
 * When the bottom bar's slide-out animation ends, sets the overlay timer's bottom control bar GONE
 * and, from API 14 on, hides the navigation bar through the decor view.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class VideoPodcastPlayerOverlayShowListener implements
		Animation.AnimationListener {
	final VideoPodcastPlayerOverlayTimer overlayTimer;
	VideoPodcastPlayerOverlayShowListener(VideoPodcastPlayerOverlayTimer instance) {
		overlayTimer = instance;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		overlayTimer.activity.bottomControlBar.setVisibility(View.GONE);
		
		// The hide-navigation flag was added in API 14, so earlier versions keep the navigation
		// bar.
		if (Build.VERSION.SDK_INT >= 14){
       overlayTimer.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
       }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
