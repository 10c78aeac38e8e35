/*
 * On any media player error it closes the video player and returns true, so the error counts as
 * handled and no completion callback follows.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayer player;


    PlaybackErrorListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		player.finish();
		return true;
	}

}
