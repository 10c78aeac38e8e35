/*
 * Toggles the video between playing and paused, cancelling and restarting the player's
 * progressTimer first on every press.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayPauseClickListener2 implements View.OnClickListener {

    final VideoPlayer player;


    PlayPauseClickListener2(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
        player.progressTimer.cancel();
        player.progressTimer.start();
		if(!player.videoView.isPlaying()) {

			player.videoView.start();

		} else {

			player.videoView.pause();

		}
	}

}
