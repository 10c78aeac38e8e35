/*
 * Toggles podcast playback from the play/pause button. Each click asks the service for its current
 * state and sets the button to show the opposite action.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayPauseClickListener6 implements View.OnClickListener {

    final PodcastActivity activity;
    PlayPauseClickListener6(PodcastActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        if (activity.playbackService.isPlaying())
        {
            activity.playbackService.pausePlayback();
            // While paused, the button shows the play icon.
            activity.playPauseButton.showPlay(true);
        }
        else
        {
            activity.playbackService.startPlayback();
            activity.playPauseButton.showPlay(false);
        }
    }
}
