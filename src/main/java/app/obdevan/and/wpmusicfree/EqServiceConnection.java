package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taltelio.android.wp7ui.widget.WPToast;

/**
 * Binds the preset screen to the playback service and its equalizer.
 */
final class EqServiceConnection implements ServiceConnection
{
    final EqPresetManager parent;
    
    EqServiceConnection(EqPresetManager parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        parent.service = ((PlaybackBinder) binder).getService();
        // The worker and the receiver start before the equalizer check, so they are already
        // running if the screen finishes below.
        parent.worker.start();
        parent.registerReceiver(parent.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
        if(parent.service.equalizer != null)
        {
            //the player has an equalizer: load the presets and the band layout
            parent.refresh();
            parent.numberOfBands = parent.service.equalizer.getNumberOfBands();
            // getBandLevelRange gives {min, max} in millibels; seek bar progress is counted up
            // from min.
            parent.minBandLevel = parent.service.equalizer.getBandLevelRange()[0];
            parent.maxBandLevel = parent.service.equalizer.getBandLevelRange()[1];
        } else
        {
            WPToast.a(parent.getApplicationContext(), "Error Initializing Application Equalizer").show();
            parent.finish();
        }
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Both references are dropped so nothing uses the service after the binding goes away.
        parent.service = null;
        parent.serviceReference = null;
    }
}
