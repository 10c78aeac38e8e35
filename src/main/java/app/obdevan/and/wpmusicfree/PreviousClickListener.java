/*
 * Previous button: within the first ten seconds of a video it plays the entry before currentIndex;
 * later than that it rewinds the current video and plays it again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

    final VideoPlayer player;


    PreviousClickListener(VideoPlayer player) {
		this.player = player;
	}

    @Override
	public final void onClick(View v) {
        player.progressTimer.cancel();
        player.progressTimer.start();
		// For example, at 9500 ms it goes back a video; at 12000 ms it restarts the current one.
		if(player.videoView.getCurrentPosition() < 10000)
			player.playVideo(player.currentIndex -1);
		else {
			player.videoView.seekTo(0);
			player.videoView.start();
		}
	}

}
