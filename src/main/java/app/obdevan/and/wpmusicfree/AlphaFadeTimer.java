/*
 * Over about 25.5 s it lowers the battery button's alpha by 16 every 100 ms, wrapping from -1 back
 * to 255 after 16 ticks. When the time runs out it starts controlsAnimator.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class AlphaFadeTimer extends CountDownTimer {
    private int alpha = 255;
    final PlayerActivity activity;

    AlphaFadeTimer(PlayerActivity paramActivity) {
        super(25500, 100);
        this.activity = paramActivity;
    }

    @Override
    public final void onFinish() {
        activity.controlsAnimator.start();
    }

    @Override
    public final void onTick(long paramLong) {
        this.alpha -= 16;
        if (this.alpha < 0)
            this.alpha = 255;
        this.activity.batteryButton.setAlpha(this.alpha);
    }
}
