/*
 * Binds the owner screen to the playback service. On connect it stores the service taken from the
 * binder, starts hideStatusTimer and registers playbackReceiver for SERVICECHANGE broadcasts. On
 * disconnect it clears both the service and this connection from the owner.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection7 implements ServiceConnection
{

    final PodastsList list;

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        list.playbackService = ((PlaybackBinder)ibinder).getService();
        list.hideStatusTimer.start();
        // The receiver is registered only after playbackService has been assigned.
        list.registerReceiver(list.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        list.playbackService = null;
        list.playbackConnection = null;
    }

    PlaybackServiceConnection7(PodastsList paramPodastsList)
    {
        list = paramPodastsList;
    }
}
