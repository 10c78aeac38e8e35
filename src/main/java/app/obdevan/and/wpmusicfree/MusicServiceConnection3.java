/*
 * Binds LibraryInfoXtra to the playback service. On connect, it stores the service, starts
 * hideStatusTimer and registers playbackReceiver for the SERVICECHANGE broadcast. On disconnect,
 * it clears both the service and the connection references on the owner.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MusicServiceConnection3 implements ServiceConnection {

    final LibraryInfoXtra owner;

    MusicServiceConnection3(LibraryInfoXtra owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast needs the bound service to return a PlaybackBinder; any other binder throws
        // ClassCastException.
        PlaybackBinder binder = (PlaybackBinder) service;
        owner.playbackService = binder.getService();
        owner.hideStatusTimer.start();
        owner.registerReceiver(
                owner.playbackReceiver,
                new IntentFilter(
                        "app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        owner.playbackService = null;
        owner.playbackConnection = null;
    }

}
