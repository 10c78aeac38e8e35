/*
 * A 15-second countdown with no-op ticks. When it finishes, it cancels any running radioMetaTask,
 * interrupting it if needed, and starts a fresh RadioRdsPollTask. That task restarts
 * radioRefreshTimer when it completes.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class RdsRetryTimer extends CountDownTimer {
    final PlaybackService service;
    
    RdsRetryTimer(PlaybackService service){
        super(15000,1000);
        this.service = service;
    }
    
@Override
public final void onFinish() {
    if (this.service.radioMetaTask != null) {
        this.service.radioMetaTask
                .cancel(true);
    }
    this.service.radioMetaTask = new RadioRdsPollTask(this.service);
    this.service.radioMetaTask.execute();

}

@Override
public final void onTick(long tick) {
    
}
}
