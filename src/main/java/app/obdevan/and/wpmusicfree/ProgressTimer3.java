/*
 * Every 500 ms for 60 s it copies playback progress into the player screen, then starts
 * autoHideTimer.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class ProgressTimer3 extends CountDownTimer {
    final PlayerActivity activity;

    ProgressTimer3(PlayerActivity paramActivity) {
        super(60000, 500);
        this.activity = paramActivity;
    }

    @Override
    public final void onFinish() {
        activity.autoHideTimer.start();
    }

    @Override
    public final void onTick(long paramLong) {
        try {
        	PlaybackService playbackService = activity.playbackService;
            // Nothing updates until the service reports it is prepared. Any exception in a tick is
            // swallowed, so the timer keeps running.
            if (PlaybackService.isPrepared()) {
                final int position = activity.playbackService
                        .getPosition();
                activity.pendingValue = activity.playbackService
                        .getDuration();
                activity.progressSeekBar
                        .setMax(activity.pendingValue);
                // The seek bar maximum and the remaining time always update; the bar position and
                // elapsed text update only when mediaKeysEnabled is set.
                if (activity.mediaKeysEnabled) {
                    activity.progressSeekBar.setProgress(position);
                    activity.currentPositionView
                            .setText(MusicInfoUtils
                                    .formatDuration(position));
                }
                activity.playPauseButton.setPlaying(!activity.playbackService
                        .isPlaying());
                // Remaining time is duration minus position: a duration of 200000 ms and a
                // position of 50000 ms give 150000 ms.
                activity.durationView
                        .setText(MusicInfoUtils
                                .formatRemainingTime(activity.pendingValue
                                        - position));
            }
        } catch (Exception ex) {
        }
    }
}
