/*
 * Hides the top control bar three seconds after it starts. It slides the bar up and then sets it
 * gone through HideAfterSlideListener2.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideOutTimer4 extends CountDownTimer {

    final PodcastActivity activity;
    SlideOutTimer4(PodcastActivity a) {
        // Runs for 3000 ms; only the finish matters, so the 1000 ms ticks do nothing.
        super(3000L, 1000L);
        activity = a;
    }

    public final void onTick(long millisUntilFinished) {

    }

    public final void onFinish() {
        // Moves the bar 300 px upward over 500 ms.
        TranslateAnimation slideUp = new TranslateAnimation(0.0F, 0.0F, 0.0F, -300.0F);
        slideUp.setDuration(500L);
        slideUp.setAnimationListener(new HideAfterSlideListener2(this));
        // A bar that is already hidden is not animated, so it is not hidden again.
        if (activity.topControlBar.getVisibility() == View.VISIBLE) {
            activity.topControlBar.startAnimation(slideUp);
        }
    }
}
