/*
 * On connect, stores the scrobbling service and immediately sends a now-playing update with the
 * current title and artist as strings. On disconnect, resets scrobbler to null so later code can
 * tell the binding is gone.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ScrobbleServiceConnection implements ServiceConnection {
    final PlaybackService service;
    
    ScrobbleServiceConnection(PlaybackService service){
        this.service = service;
        
    }
    
    @Override
    public final void onServiceConnected(ComponentName className,
            IBinder raw) {
        this.service.scrobbler = ((LocalBinder) raw).getService();
        this.service.scrobbler.updateNowPlaying(this.service.getCurrentTitle().toString(), this.service.getCurrentArtist().toString());

    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.service.scrobbler = null;
    }
}
