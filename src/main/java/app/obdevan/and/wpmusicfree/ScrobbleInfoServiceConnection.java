/*
 * On connect, stores the scrobbling service and at once scrobbles the current title and artist, so
 * binding with this connection itself triggers the submission. Disconnect leaves scrobbler
 * unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ScrobbleInfoServiceConnection implements ServiceConnection {
    final PlaybackService service;

    ScrobbleInfoServiceConnection(PlaybackService service) {
        this.service = service;
    }
    
    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder binder) {
        this.service.scrobbler = ((LocalBinder) binder).getService();
        this.service.scrobbler.scrobbleTrack(this.service.getCurrentTitle().toString(),  this.service.getCurrentArtist());
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
    }
}
