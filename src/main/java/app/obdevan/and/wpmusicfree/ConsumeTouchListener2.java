/*
 * Touch handler that reports every touch as consumed, so the view it is set on never runs its own
 * touch or click handling.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener2 implements View.OnTouchListener {
    final MediaActivity activity;

    ConsumeTouchListener2(MediaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
