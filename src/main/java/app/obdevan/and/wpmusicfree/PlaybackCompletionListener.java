/*
 * Closes the video player as soon as the media player reaches the end of the video.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayer player;


    PlaybackCompletionListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		player.finish();
	}

}
