/*
 * Connects SKMetroAreaPicker to the playback service. On connect it stores the service, starts the
 * picker's hideStatusTimer and registers for service-change broadcasts. On disconnect it clears
 * the service and connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PickerServiceConnection implements ServiceConnection {
    final SKMetroAreaPicker picker;

    PickerServiceConnection(SKMetroAreaPicker picker) {
        this.picker = picker;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        picker.playbackService = ((PlaybackBinder) service).getService();
        picker.hideStatusTimer.start();
        picker.registerReceiver(picker.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        picker.playbackService = null;
        picker.playbackConnection = null;
    }
}
