/*
 * End listener that ControlsAutoHideTimer attaches to the bottom bar's slide. It reaches the
 * player through the timer, sets the bar to GONE and, on API 14 and newer, hides the navigation
 * bar.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class PanelSlideOutAnimationListener implements Animation.AnimationListener {

    final ControlsAutoHideTimer timer;


    PanelSlideOutAnimationListener(ControlsAutoHideTimer controlsAutoHideTimer) {
        this.timer = controlsAutoHideTimer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.timer.player.bottomBar.setVisibility(View.GONE);
        // The flag exists from API level 14; setting it replaces the whole system UI visibility
        // value of the decor view, not just one bit.
        if(Build.VERSION.SDK_INT>=14)
            this.timer.player.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {


    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

}
