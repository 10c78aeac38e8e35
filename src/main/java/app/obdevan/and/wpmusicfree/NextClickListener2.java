/*
 * Next button: cancels and restarts the player's progressTimer, then plays the entry after
 * currentIndex.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class NextClickListener2 implements View.OnClickListener {

    final VideoPlayer player;


    NextClickListener2(VideoPlayer player) {
		this.player = player;
	}

    @Override
	public final void onClick(View v) {
        player.progressTimer.cancel();
        player.progressTimer.start();
		player.playVideo(player.currentIndex +1);
	}

}
