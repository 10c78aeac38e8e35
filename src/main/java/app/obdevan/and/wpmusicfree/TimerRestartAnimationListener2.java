/*
 * Starts the volume hide timer once an animation ends, chaining the timer after whatever animation
 * this listener is attached to.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class TimerRestartAnimationListener2 implements Animation.AnimationListener {

    final PodcastActivity activity;
    TimerRestartAnimationListener2(PodcastActivity a) {
        activity = a;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // start() is called only at the end, so the timer counts from when the animation has
        // finished.
        activity.volumeHideTimer.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
