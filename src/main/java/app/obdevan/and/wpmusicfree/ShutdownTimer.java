/*
 * A 60-second countdown with no-op ticks. When it finishes, it persists the service's state,
 * removes the foreground status along with its notification, and clears the foreground flag.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class ShutdownTimer extends CountDownTimer {
    final PlaybackService service;
    
    ShutdownTimer(PlaybackService service){
        super(60000,1000);
        this.service = service;
    }
    
@Override
public final void onFinish() {
    this.service.persistState();
    this.service.stopForeground(true);
    this.service.foreground = false;
    
}

@Override
public final void onTick(long tick) {
    
}
}
