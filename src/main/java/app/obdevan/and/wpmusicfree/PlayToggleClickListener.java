package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayToggleClickListener implements View.OnClickListener {
	final RadioActivity activity;

	PlayToggleClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.playbackService.isPlaying()) {
			activity.playbackService.pause();
			// The button is checked while paused and unchecked while playing.
			activity.playPauseButton.setChecked(true);
		} else {
			activity.playbackService.play();
			activity.playPauseButton.setChecked(false);
		}
	}
}
