/*
 * Toggles the browser's media player between playing and paused and updates the button to match.
 * Nothing happens until the browser marks the player prepared.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayPauseClickListener3 implements View.OnClickListener {
	final FileBrowser browser;

	PlayPauseClickListener3(FileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(View v) {
		if (browser.prepared) {
			if (browser.mediaPlayer.isPlaying()) {
				browser.mediaPlayer.pause();
				browser.playPauseButton2.setPaused(true);
			} else {
				browser.mediaPlayer.start();
				browser.playPauseButton2.setPaused(false);
			}
		}
	}
}
