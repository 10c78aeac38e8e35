/*
 * Forwards every touch on the view to the static VideoPodcastPlayer.handleVideoTouch and returns
 * true, consuming the event so the view does nothing else with it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class VideoPodcastPlayerTouchListener implements View.OnTouchListener {
    final	VideoPodcastPlayer	activity;
    VideoPodcastPlayerTouchListener(VideoPodcastPlayer host) {
		activity = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		VideoPodcastPlayer.handleVideoTouch(activity, event);
		return true;
	}

}
