/*
 * Once per second for a minute, matches the album screen's play/pause icon to the service's
 * playing state. Ticks are skipped while the service is unbound or not prepared. On finish it
 * starts the owner's fallback timer.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class PlaybackStatusTimer extends CountDownTimer {
    
	final RemoteAlbumSelected owner;

	PlaybackStatusTimer(RemoteAlbumSelected remoteAlbumSelected) {
		super(60000, 1000);
		owner = remoteAlbumSelected;
	}

	@Override
	public final void onFinish() {
		owner.fallbackTimer.start();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if(owner.playbackService != null) {
			if(PlaybackService.isPrepared()) {
				owner.playPauseButton.setPaused(!owner.playbackService.isPlaying());
			}
		}
	}
}
