/*
 * Finishes the host podcast player activity when its media player reports that the video has
 * played to the end.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;

final class VideoPodcastPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPodcastPlayer activity;
	VideoPodcastPlayerCompletionListener(VideoPodcastPlayer host) {
      activity = host;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.finish(); 
	}

}
