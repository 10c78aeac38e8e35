/*
 * Skips to the next track: runs the owner's onCompletion on the preview player, asks the service
 * to skip, then cancels and restarts pendingTask.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final RemoteTrackSelected owner;

    NextClickListener(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.onCompletion(this.owner.mediaPlayer);
        this.owner.playbackService.skipToNext(false);
        this.owner.pendingTask.cancel();
        this.owner.pendingTask.start();
    }
}
