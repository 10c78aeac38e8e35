/*
 * Polls once a second while the radio screen is open. On each tick, if the service is still in
 * radio mode, it re-enables the controls once the stream is prepared and shows the elapsed
 * recording time while recording; otherwise it closes the activity. After 60 seconds onFinish
 * starts rTimerTask again.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

final class RecordingTickTimer extends CountDownTimer {
	final RadioActivity activity;

	RecordingTickTimer(RadioActivity activity) {
		// One run is 60 one-second ticks.
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	public final void onFinish() {
		activity.rTimerTask.start();
	}

	public final void onTick(final long progress) {
		if (PlaybackService.getSourceType() == 2) {
			if (PlaybackService.isPrepared()) {
				RadioActivity.enableRecording(activity);
				activity.channelStats.setText(null);
				activity.playpause2.setDimmed(false);
				activity.recordB.stopSpinning(false);
				activity.playpause2.setEnabled(true);
				activity.p_anim.setVisibility(View.INVISIBLE);
				activity.positionBar.setProgress(0);
				activity.playpause2
						.setPlaying(!activity.mVideoView.isPlaying());
			}
			if (activity.recordPressed) {
	
				String timeCode = activity.getString(R.string.rec)
						+ " "
						+ MusicInfoUtils.formatDuration((int) activity.mfd
								.getElapsedTime());
				activity.channelStats.setText(timeCode);
	
				// toggle colour of recording time text.
				if (activity.showStatusBar)
					activity.channelStats.setTextColor(Color.WHITE);
				else
					activity.channelStats.setTextColor(ThemeColors.mutedTextColor);
				// Flipping the flag every tick alternates the text between white and the muted
				// colour, so the recording time blinks once per second.
				activity.showStatusBar = !activity.showStatusBar;
			}
			
		} else {
			activity.finish();
		}
	}
}
