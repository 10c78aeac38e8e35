/*
 * Steps back to the previous track: runs onCompletion on the preview player, calls previousTrack
 * on the service, then cancels and restarts pendingTask.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
    final RemoteTrackSelected owner;

    StopClickListener(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onCompletion(this.owner.mediaPlayer);
        this.owner.playbackService.previousTrack();
        this.owner.pendingTask.cancel();
        this.owner.pendingTask.start();
    }
}
