package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class ProgressTouchListener implements View.OnTouchListener {
    final RemoteTrackSelected owner;

    ProgressTouchListener(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A touch while seeking stops the timer and runs its finish step at once.
        if (this.owner.seeking && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.owner.seeking = false;
            this.owner.pendingTask.cancel();
            this.owner.pendingTask.onFinish();
        }
        // Returning false lets the view handle the touch as usual.
        return false;
    }
}
