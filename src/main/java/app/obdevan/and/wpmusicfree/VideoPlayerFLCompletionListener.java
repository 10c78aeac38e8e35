/*
 * Closes the host video activity as soon as its media player reports that playback has reached the
 * end.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;

final class VideoPlayerFLCompletionListener implements MediaPlayer.OnCompletionListener {
    final	VideoPlayerFL	activity;
    VideoPlayerFLCompletionListener(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		  activity.finish(); 
	}

}
