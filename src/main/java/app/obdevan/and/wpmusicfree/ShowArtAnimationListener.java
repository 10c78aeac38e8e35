/*
 * If building the band sliders throws an exception or runs out of memory, the equalizer button is
 * hidden and the album art is shown again, so the player falls back to its art view. On success
 * the equalizer button is raised to alpha 210, and ShowControlsAnimationListener undoes these
 * steps.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.View;

/**
 * Runs at the end of the fade-out: it hides the art, builds the band sliders, then shows the
 * equalizer panel.
 */
final class ShowArtAnimationListener
    implements Animation.AnimationListener
{
    /**
     * The fade applied to equalizerAnchor once the bands have been built.
     */
    private final AlphaAnimation animation;
    final PlayerActivity activity;

    ShowArtAnimationListener(PlayerActivity playeractivity, AlphaAnimation alphaanimation)
    {
        activity = playeractivity;
        animation = alphaanimation;
    }

    public final void onAnimationEnd(Animation animation1)
    {
        activity.albumArtSwitcher.setVisibility(View.INVISIBLE);
        activity.progressSeekBar.setEnabled(false);
        try
        {
            PlayerActivity.buildEqualizerBands(activity);
            activity.equalizerAnchorSecondary.setVisibility(View.VISIBLE);
            activity.equalizerAnchor.setVisibility(View.VISIBLE);
            // Alpha 210 marks the panel as open; ShowControlsAnimationListener lowers it back to
            // 70.
            activity.equalizerButton.setAlpha(210);
            activity.equalizerAnchor.startAnimation(animation);
        }
        catch(Exception _ex) {
            // The fallback runs before the anchors are made visible, so the panel never appears
            // half built.
            activity.equalizerButton.setVisibility(View.INVISIBLE);
            activity.albumArtSwitcher.setVisibility(View.VISIBLE);
        }
        catch(OutOfMemoryError _er)
        {
            activity.equalizerButton.setVisibility(View.INVISIBLE);
            activity.albumArtSwitcher.setVisibility(View.VISIBLE);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
