/*
 * Connects FolderSelected to the playback service. On connect it stores the service from the
 * binder, starts the hide-status timer and registers the playback receiver for service-change
 * broadcasts. On disconnect the service and this connection are both set to null on
 * FolderSelected.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class FolderSelectedServiceConnection implements ServiceConnection {
    final FolderSelected selected;

    FolderSelectedServiceConnection(FolderSelected selected) {
	this.selected = selected;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {

	// The receiver is registered only after the service is stored, so it is never registered while
	// playbackService is still unset.
	selected.playbackService = ((PlaybackBinder) binder).getService();
	selected.hideStatusTimer.start();
	selected.registerReceiver(selected.playbackReceiver, new IntentFilter(
		"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

	selected.playbackService = null;
	selected.playbackConnection = null;
    }
}
