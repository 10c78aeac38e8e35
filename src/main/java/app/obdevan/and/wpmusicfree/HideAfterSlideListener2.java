/*
 * Hides the top control bar once the slide-up animation that SlideOutTimer4 starts has ended.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterSlideListener2 implements Animation.AnimationListener {

    final SlideOutTimer4 timer;
    HideAfterSlideListener2(SlideOutTimer4 s4) {
        timer = s4;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A translate animation only moves the drawing, so without GONE the bar would reappear in
        // place.
        timer.activity.topControlBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
