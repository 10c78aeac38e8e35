/*
 * Delegates a click to the player activity's pausePlayback and has no other logic.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayerButtonClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerButtonClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pausePlayback();
    }
}
