package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

/**
 * Restarts slideAnimator every time the watched animation ends, so the two keep cycling.
 */
final class RestartOnAnimationEnd
    implements Animation.AnimationListener
{
    final PlayerActivity activity;

    RestartOnAnimationEnd(PlayerActivity activity)
    {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.slideAnimator.start();
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
