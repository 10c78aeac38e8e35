/*
 * Binds MeWantLyrics to the playback service. On connect, it stores the service, starts
 * hideStatusTimer and registers playbackReceiver for SERVICECHANGE broadcasts; on disconnect, it
 * clears the service and the connection.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection5 implements ServiceConnection {
    final MeWantLyrics lyrics;

    PlaybackServiceConnection5(MeWantLyrics lyrics) {
        super();
        this.lyrics = lyrics;
    }

    @Override
    public final void onServiceConnected(ComponentName cName, IBinder serviceBind) {
        // The cast succeeds only for a binder handed back by a service in the same process.
        PlaybackBinder mBinder = (PlaybackBinder) serviceBind;
        lyrics.playbackService = mBinder.getService();
        lyrics.hideStatusTimer.start();
        lyrics.registerReceiver(lyrics.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName cName) {
        // Android calls this only when the service's process is lost, not on an ordinary unbind.
        lyrics.playbackService = null;
        lyrics.playbackConnection = null;
    }
}
