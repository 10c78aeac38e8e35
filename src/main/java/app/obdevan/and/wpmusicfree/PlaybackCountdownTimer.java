/*
 * Ticks once a second for 50 seconds and, when it finishes, starts browser.playbackTimer. Each
 * tick runs only while the browser's player exists and is prepared. It sets the play/pause button
 * from the player's state, and stops the browser's playback when the playback service is also
 * playing.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

public final class PlaybackCountdownTimer extends CountDownTimer {
    final FileBrowser browser;

    PlaybackCountdownTimer(FileBrowser fileBrowser) {
	// The arguments are 50,000 ms in total and 1,000 ms per tick, which gives about 50 ticks.
	super(50000L, 1000L);
	browser = fileBrowser;
    }

    @Override
    public final void onFinish() {
	browser.playbackTimer.start();
    }

    @Override
    public final void onTick(long millsUntilFinish) {
	if (browser.prepared && browser.mediaPlayer != null) {
	    browser.playPauseButton2.setPlaying(!browser.mediaPlayer.isPlaying());
	    if (browser.playbackService.isPlaying()) {
		browser.stopPlayback();
	    }
	}
    }
}
