/*
 * Restarts the activity's volumeHideTimer when an animation it is attached to ends, so that
 * countdown begins only after the animation has finished.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

final class AnimationRestartListener implements Animation.AnimationListener {
    final MediaActivity activity;

    AnimationRestartListener(MediaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.volumeHideTimer.start();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
