/*
 * Links the folder picker to the playback service. On connect it stores the service, starts the
 * status-hiding timer and begins listening for the service's change broadcast; on disconnect it
 * clears both the service and the connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LocationServiceConnection implements ServiceConnection {
	final LocationSelector locationSelector;

	LocationServiceConnection(LocationSelector selector) {
		locationSelector = selector;
	}

	@Override
	public final void onServiceConnected(ComponentName classname, IBinder obj) {
		locationSelector.playbackService = ((PlaybackBinder)obj).getService();
		locationSelector.hideStatusTimer.start();
		// This registration happens only after playbackService has been set.
		locationSelector.registerReceiver(locationSelector.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));

	}

	@Override
	public final void onServiceDisconnected(ComponentName classname) {
		locationSelector.playbackService = null;
		locationSelector.playbackConnection = null;

	}
}
