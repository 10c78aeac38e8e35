/*
 * Touch listener that always returns false, so every touch event goes on to the view's normal
 * handling.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class IgnoreTouchListener implements View.OnTouchListener {
    final PlayerActivity activity;

    IgnoreTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
