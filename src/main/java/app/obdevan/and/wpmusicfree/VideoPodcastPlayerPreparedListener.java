/*
 * Once the video is prepared, starts the controls hide countdown, hides the loading frame while
 * keeping its layout space, and sets the play/pause button's alpha to 250.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;
import android.view.View;

final class VideoPodcastPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final	VideoPodcastPlayer	activity;
	VideoPodcastPlayerPreparedListener(VideoPodcastPlayer host) {
      activity = host;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		activity.controlsHideTimer.start();
		activity.loadingFrame.setVisibility(View.INVISIBLE);
        activity.playPauseButton.setAlpha(250);
	}

}
