/*
 * After 3 s it slides the top control bar up by 300 pixels over 500 ms, and SlideOutListener2 then
 * sets the bar to GONE. The ticks do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SlideOutTimer3 extends CountDownTimer {
    final PlayerActivity activity;

    SlideOutTimer3(PlayerActivity paramActivity) {
        super(3000, 1000);
        this.activity = paramActivity;
    }

    @Override
    public final void onFinish() {
        // Y moves from 0 to -300 pixels relative to the bar's own position, so the bar slides
        // upward.
        TranslateAnimation transAnimation = new TranslateAnimation(0.0F,
                0.0F, 0.0F, -300.0F);
        transAnimation.setDuration(500L);
        transAnimation
                .setAnimationListener(new SlideOutListener2(this));
        // A bar that is already hidden is not animated again.
        if (this.activity.topControlBar.getVisibility() == View.VISIBLE)
            this.activity.topControlBar.startAnimation(transAnimation);
    }

    @Override
    public final void onTick(long paramLong) {
    }
}
