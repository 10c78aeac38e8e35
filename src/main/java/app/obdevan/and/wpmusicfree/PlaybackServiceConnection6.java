/*
 * Keeps PlaybackService.scrobbler in step with the binding. The field gets the LocalBinder's
 * service on connect and is reset to null on disconnect, so anything that reads it must allow for
 * null.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection6 implements ServiceConnection {
    final PlaybackService service;
    
    PlaybackServiceConnection6(PlaybackService service){
        this.service = service;
    }
    
@Override
public final void onServiceConnected(ComponentName className,
        IBinder rawBinder) {
    this.service.scrobbler = ((LocalBinder) rawBinder).getService();

}

@Override
public final void onServiceDisconnected(ComponentName classname) {
    this.service.scrobbler = null;
}
}
