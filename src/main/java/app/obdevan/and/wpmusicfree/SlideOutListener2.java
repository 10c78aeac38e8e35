package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;
import android.view.View;

final class SlideOutListener2 implements Animation.AnimationListener {
    final SlideOutTimer3 timer;

    SlideOutListener2(SlideOutTimer3 timer2) {
        this.timer = timer2;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        // Without fillAfter, the bar would snap back when the animation ends. GONE keeps it off
        // screen and frees its layout space.
        this.timer.activity.topControlBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
