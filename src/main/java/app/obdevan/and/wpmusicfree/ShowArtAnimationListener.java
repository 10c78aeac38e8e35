package app.obdevan.and.wpmusicfree;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Runs at the end of the fade-out: it hides the art, builds the band sliders, then shows the
 * equalizer panel.
 */
final class ShowArtAnimationListener
    implements Animation.AnimationListener
{
    private final AlphaAnimation animation;
    final PlayerActivity activity;

    ShowArtAnimationListener(PlayerActivity playeractivity, AlphaAnimation alphaanimation)
    {
        activity = playeractivity;
        animation = alphaanimation;
    }

    public final void onAnimationEnd(Animation animation1)
    {
        activity.albumArtSwitcher.setVisibility(4);
        // The progress bar stays disabled while the equalizer panel is up.
        activity.progressSeekBar.setEnabled(false);
        try
        {
            // If this throws, the anchor lines below are skipped and the catch blocks restore the
            // art view.
            PlayerActivity.buildEqualizerBands(activity);
            activity.equalizerAnchorSecondary.setVisibility(0);
            activity.equalizerAnchor.setVisibility(0);
            activity.equalizerButton.setAlpha(210);
            activity.equalizerAnchor.startAnimation(animation);
        }
        catch(Exception _ex) {
            activity.equalizerButton.setVisibility(4);
            activity.albumArtSwitcher.setVisibility(0);
        }
        catch(OutOfMemoryError _er)
        {
            activity.equalizerButton.setVisibility(4);
            activity.albumArtSwitcher.setVisibility(0);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
