/*
 * Top-bar counterpart of PanelSlideOutAnimationListener: when ControlsAutoHideTimer's upward slide
 * ends, it sets the bar to GONE, reaching the player through the timer.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class TopPanelSlideOutListener implements Animation.AnimationListener {

    final ControlsAutoHideTimer timer;


    TopPanelSlideOutListener(ControlsAutoHideTimer controlsAutoHideTimer) {
        this.timer = controlsAutoHideTimer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A TranslateAnimation moves only what is drawn, so without this the bar would snap back
        // into place when the animation ends.
        this.timer.player.topBar.setVisibility(View.GONE);

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {


    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

}
