/*
 * Delegates a click to the player activity's resumePlayback and has no other logic.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlayerBackClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerBackClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.resumePlayback();
    }
}
