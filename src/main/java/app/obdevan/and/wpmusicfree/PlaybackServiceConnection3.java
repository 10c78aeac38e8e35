/*
 * Binds the owner screen to the playback service and starts its updates once connected.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection3 implements ServiceConnection {
    final RemoteTrackSelected owner;

    PlaybackServiceConnection3(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder is cast to PlaybackBinder, so the service must hand back one for this to
        // succeed.
        this.owner.playbackService = ((PlaybackBinder) service).getService();
        // pendingTask and the SERVICECHANGE receiver start only here, after playbackService is
        // set.
        this.owner.pendingTask.start();
        this.owner.registerReceiver(this.owner.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // After a disconnect, code reading playbackService gets null.
        this.owner.playbackService = null;
    }
}
