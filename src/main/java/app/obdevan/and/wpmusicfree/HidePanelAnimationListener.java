/*
 * Watches the slide-up animation that HidePanelTimer starts on the top control bar.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class HidePanelAnimationListener implements Animation.AnimationListener {
    final HidePanelTimer timer;

    HidePanelAnimationListener(HidePanelTimer timer) {
        super();
        this.timer = timer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The translate animation moves the bar only visually. Setting GONE at the end stops it
        // from snapping back into view and taking touches.
        this.timer.activity.topControlBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.timer.activity.volumeBarVisible = false;
    }
}
