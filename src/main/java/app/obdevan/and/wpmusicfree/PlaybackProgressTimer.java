/*
 * Polls the playback service every half second while the podcast screen is up. Each poll refreshes
 * the seek bar, position and remaining time. The first poll that finds the service prepared also
 * completes the screen's setup.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class PlaybackProgressTimer extends CountDownTimer {

    final PodcastActivity activity;
    PlaybackProgressTimer(PodcastActivity a) {
        // Ticks every 500 ms for 60 s in total.
        super(60000L, 500L);
        activity = a;
    }


    @Override
    public final void onFinish() {
        // When the run ends, hideTimer is started rather than this timer.
        activity.hideTimer.start();
    }

    @Override
    public final void onTick(long arg0) {
        Boolean invertPlay = false;
        if (activity.playbackService.isPrepared()) {
            // Setup runs on each prepared tick while firstRun stays set. Until then the button
            // waits and the loading bar shows.
            if (activity.firstRun) {
                activity.onFirstPrepared();
                activity.playPauseButton.setWaiting(false);
                activity.playPauseButton.setOnClickListener(activity.homeClickListener);
                activity.loadingBar.hide();
            }
            activity.locationSeconds = activity.playbackService.getPosition();
            activity.durationSeconds = activity.playbackService.getDuration();

            // ProgressSeekListener2 sets pendingFlag while the user drags, so polling does not
            // pull the thumb away from the finger.
            if (!activity.pendingFlag) {

                activity.seekBar.setMax(activity.durationSeconds);
                activity.seekBar.setProgress(activity.locationSeconds);
                activity.seekBar.setEnabled(true);
                activity.positionText.setText(MusicInfoUtils.formatDuration(activity.locationSeconds));
            }
            if(!activity.playbackService.isPlaying()) {
                invertPlay = true;
            }
            activity.playPauseButton.showPlay(invertPlay);
            // Remaining time is duration minus position: 600 and 150 give 450.
            activity.durationText.setText(MusicInfoUtils.formatRemainingTime(activity.durationSeconds - activity.locationSeconds));
        }
    }
}
