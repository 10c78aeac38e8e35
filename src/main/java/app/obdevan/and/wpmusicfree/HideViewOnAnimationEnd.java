/*
 * Animation listener that sets the given view to INVISIBLE once the animation ends, so the view
 * keeps its layout space; start and repeat events are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEnd
    implements Animation.AnimationListener
{
    final PlayerActivity activity;
    private final View view;

    HideViewOnAnimationEnd(PlayerActivity playeractivity, View curtain)
    {
        activity = playeractivity;
        view = curtain;
    }

    public final void onAnimationEnd(Animation animation)
    {
        view.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
