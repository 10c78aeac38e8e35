/*
 * Stores the bound playback service in the picker. It then starts the picker's status timer and
 * registers the picker's receiver for the service-change broadcast. On disconnection both the
 * service and the connection references are cleared, so code must check playbackService for null.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RadioStationServiceConnection implements ServiceConnection 
{
    final RadioStationPicker picker;
    
    RadioStationServiceConnection(RadioStationPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        picker.playbackService = ((PlaybackBinder)binder).getService();
        picker.hideStatusTimer.start();
        picker.registerReceiver(picker.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));

    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        picker.playbackService = null;
        picker.playbackConnection = null;
    }
}
