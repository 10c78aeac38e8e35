/*
 * Passes every touch on the video to the player's toggleControls and returns true, so the view's
 * own touch handling never runs.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {

    final VideoPlayer player;


    VideoTouchListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		player.toggleControls(event);
		return true;
	}

}
