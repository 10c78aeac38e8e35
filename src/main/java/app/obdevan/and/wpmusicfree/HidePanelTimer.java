/*
 * Three-second countdown that, when it runs out, slides the activity's top control bar out of
 * view, and HidePanelAnimationListener then hides the bar for good. Ticks arrive every second but
 * are ignored; only onFinish acts, and TouchResetListener calls it directly to hide the bar at
 * once.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.animation.TranslateAnimation;
import android.view.View;

public final class HidePanelTimer extends CountDownTimer {
    final MediaActivity activity;

    HidePanelTimer(MediaActivity activity) {
        super(3000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        // Slides the bar 500 px up over 500 ms; an already hidden bar is not animated again.
        TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, 0.0f, -500.0f);
        slideUp.setDuration(500);
        slideUp.setAnimationListener(new HidePanelAnimationListener(this));
        if (this.activity.topControlBar.getVisibility() == View.VISIBLE) {
            this.activity.topControlBar.startAnimation(slideUp);
        }
    }
}
