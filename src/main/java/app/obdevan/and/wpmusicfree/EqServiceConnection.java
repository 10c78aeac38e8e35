/*
 * Completes the equalizer screen's binding to the playback service. On connect it stores the
 * service, starts the parent's timer, registers for service-change broadcasts and reads the band
 * count and level range, closing the screen if the service has no equalizer. On disconnect it
 * clears both the service and connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taltelio.android.wp7ui.widget.WPToast;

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
        parent.playbackService = ((PlaybackBinder) binder).getService();
        parent.hideStatusTimer.start();
        parent.registerReceiver(parent.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
        if(parent.playbackService.equalizer != null)
        {
            //the player has an equalizer: load the presets and the band layout
            EqPresetManager.loadPresets(parent);
            parent.numberOfBands = parent.playbackService.equalizer.getNumberOfBands();
            // minBandLevel is the offset the band seek bar listeners add to each bar's progress.
            parent.minBandLevel = parent.playbackService.equalizer.getBandLevelRange()[0];
            parent.maxBandLevel = parent.playbackService.equalizer.getBandLevelRange()[1];
        } else
        {
            WPToast.makeText(parent.getApplicationContext(), "Error Initializing Application Equalizer").show();
            parent.finish();
        }
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        parent.playbackService = null;
        parent.playbackConnection = null;
    }
}
