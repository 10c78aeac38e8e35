/*
 * Slides the host's bottom bar in or out whenever the fullscreen state changes, and restarts the
 * host's auto-hide countdown each time the controls reappear.
 */
package app.obdevan.and.wpmusicfree;

import android.util.Log;
import app.obdevan.and.wpmusicfree.fullscreen.FullscreenListener;

final class VideoPlayerFLControlsAnimator implements FullscreenListener {
    int						height;
    int						duration;
    final	VideoPlayerFL	activity;

    VideoPlayerFLControlsAnimator(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onFullscreenChanged(boolean shown) {
	    // Height and duration are cached once they are nonzero. A bar that reports height 0, as
	    // before layout, is measured again on the next call, so hiding moves it down by its full
	    // height.
	    if (height == 0)
	    	height = activity.bottomBar.getHeight();

	    if (duration == 0)
	    	duration = activity.getResources().getInteger(
			            android.R.integer.config_shortAnimTime);
		
	    Log.d("ZPP", "getHeight = " + activity.bottomBar.getHeight());
	    Log.d("ZPP", "getWidth = " + activity.bottomBar.getWidth());

	    activity.bottomBar
		    .animate()
		    .translationY(shown ? 0 : height)
		    .setDuration(duration);

		if (shown)
			activity.scheduleAutoHide();
	}

}
