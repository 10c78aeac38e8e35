/*
 * Reverses ShowArtAnimationListener when a fade ends: both equalizer anchors are removed from the
 * layout, the equalizer button is dimmed to alpha 70, the art switcher is shown with the stored
 * animation and seeking is enabled again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.View;

final class ShowControlsAnimationListener
    implements Animation.AnimationListener
{
    private final AlphaAnimation animation;
    final PlayerActivity activity;

    ShowControlsAnimationListener(PlayerActivity playeractivity, AlphaAnimation alphaanimation)
    {
        activity = playeractivity;
        animation = alphaanimation;
    }

    public final void onAnimationEnd(Animation animation1)
    {
        // GONE rather than INVISIBLE, so the hidden anchors take up no layout space.
        activity.equalizerAnchor.setVisibility(View.GONE);
        activity.equalizerAnchorSecondary.setVisibility(View.GONE);
        activity.equalizerButton.setAlpha(70);
        activity.albumArtSwitcher.startAnimation(animation);
        activity.albumArtSwitcher.setVisibility(View.VISIBLE);
        activity.progressSeekBar.setEnabled(true);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
