/*
 * Finishes the host activity on any player error and returns true, so the error counts as handled
 * and no completion callback follows.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;

final class VideoPlayerFLErrorListener implements MediaPlayer.OnErrorListener {
    final	VideoPlayerFL	activity;
    VideoPlayerFLErrorListener(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		 activity.finish();
		 return true;
	}

}
