/*
 * Toggles playback in the owner's service after running onCompletion on the preview player, then
 * updates the play/pause button.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    final RemoteTrackSelected owner;

    PlayPauseClickListener(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onCompletion(this.owner.mediaPlayer);
        // setPlaying gets the opposite of the new state: true after pausing, false after starting,
        // as ProgressTimer2 also does.
        if (this.owner.playbackService.isPlaying()) {
            this.owner.playbackService.pausePlayback();
            this.owner.playPauseButton.setPlaying(true);
        } else {
            this.owner.playbackService.startPlayback();
            this.owner.playPauseButton.setPlaying(false);
        }
        // pendingTask is cancelled and started again after every toggle.
        this.owner.pendingTask.cancel();
        this.owner.pendingTask.start();
    }
}
