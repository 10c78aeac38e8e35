/*
 * Connects PlaylistSelected to the playback service. On connect, it stores the service taken from
 * the PlaybackBinder, starts the activity's hideStatusTimer, attaches the list adapter and
 * registers the activity's playback receiver for the SERVICECHANGE action. On disconnect, it
 * clears both the service and the connection fields on the activity.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaylistServiceConnection implements ServiceConnection
{
    final PlaylistSelected playlistActivity;
    PlaylistServiceConnection(final PlaylistSelected playlistSelected)
    {
        this.playlistActivity = playlistSelected;
    }
    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ServiceConnection#onServiceConnected(android.content.ComponentName
     * , android.os.IBinder)
     */
    public final void onServiceConnected(final ComponentName name, final IBinder binder)
    {

        // Get the service
        this.playlistActivity.playbackService = ((PlaybackBinder) binder).getService();
        this.playlistActivity.hideStatusTimer.start();
        // Fill the song list once
        if (this.playlistActivity.loaded == false)
        {
            this.playlistActivity.loaded = true;
            PlaylistSelected.attachAdapter(this.playlistActivity);
        }
        // Register our receiver
        this.playlistActivity.registerReceiver(this.playlistActivity.playbackReceiver, new IntentFilter(
                "app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName
     * )
     */
    public final void onServiceDisconnected(final ComponentName name)
    {
        this.playlistActivity.playbackService = null;
        this.playlistActivity.playbackConnection = null;

    }
}
