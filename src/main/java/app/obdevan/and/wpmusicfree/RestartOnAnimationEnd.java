package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;

/**
 * Starts the hide countdown of the volume bar once its slide-in ends.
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
        activity.volumeHideTimer.start();
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
