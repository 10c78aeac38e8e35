/*
 * Hides the top bar on the first touch-down while volumeBarVisible is set.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class TouchResetListener implements View.OnTouchListener {
    final MediaActivity activity;

    TouchResetListener(MediaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.activity.volumeBarVisible && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.volumeBarVisible = false;
            this.activity.volumeHideTimer.cancel();
            // Calling onFinish directly starts the slide-up now instead of waiting for the
            // countdown. Returning false lets the touch continue to the other handlers.
            this.activity.volumeHideTimer.onFinish();
        }
        return false;
    }
}
