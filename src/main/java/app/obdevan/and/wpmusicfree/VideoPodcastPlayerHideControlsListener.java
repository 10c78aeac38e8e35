/*
 * When the bottom bar's hide animation ends, sets the bottom control bar GONE and, on API level 14
 * and above, asks the window's decor view to hide the navigation bar.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class VideoPodcastPlayerHideControlsListener implements Animation.AnimationListener {
	final	VideoPodcastPlayer activity;
	VideoPodcastPlayerHideControlsListener(VideoPodcastPlayer host) {
	   activity = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomControlBar.setVisibility(View.GONE);

		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists only from API 14, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= 14){
	    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	    }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
