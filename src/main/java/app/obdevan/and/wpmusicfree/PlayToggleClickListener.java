/*
 * Click listener that toggles playback of the activity's video view. It sets the play/pause
 * control's paused flag to match the new state.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayToggleClickListener implements View.OnClickListener {
	final RadioActivity activity;

	PlayToggleClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.mVideoView.isPlaying()) {
			activity.mVideoView.pausePlayback();
			activity.playpause2.setPaused(true);
		} else {
			activity.mVideoView.startPlayback();
			activity.playpause2.setPaused(false);
		}
	}
}
