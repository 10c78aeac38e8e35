/*
 * Click handler that calls skipToNext(false) on the playback service, then restarts
 * volumeHideTimer from its full countdown.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlaybackControlClickListener implements View.OnClickListener {
    final MediaActivity activity;

    PlaybackControlClickListener(MediaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playbackService.skipToNext(false);
        this.activity.volumeHideTimer.cancel();
        this.activity.volumeHideTimer.start();
    }
}
