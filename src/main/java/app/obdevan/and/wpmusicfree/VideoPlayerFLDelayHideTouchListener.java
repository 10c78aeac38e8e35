/*
 * Restarts the host's auto-hide countdown on every touch event and returns false, so the touched
 * view still handles the event itself.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class VideoPlayerFLDelayHideTouchListener implements View.OnTouchListener {
	final VideoPlayerFL activity;
	VideoPlayerFLDelayHideTouchListener(VideoPlayerFL host) {
		activity = host;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.scheduleAutoHide();
		return false;
	}
}
