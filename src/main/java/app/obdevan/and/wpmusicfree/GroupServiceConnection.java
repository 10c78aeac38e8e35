/*
 * Connects SCGroupSelected to the playback service. On connect it stores the service, starts the
 * status-hiding timer and registers the playback receiver for service-change broadcasts. On
 * disconnect it clears both the service and the connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class GroupServiceConnection implements ServiceConnection {
	private final SCGroupSelected activity;
	
	GroupServiceConnection(SCGroupSelected activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder must be a PlaybackBinder, or this cast throws; the receiver is registered
		// only after the service reference is set.
		activity.playbackService = ((PlaybackBinder)service).getService();
		activity.hideStatusTimer.start();
		activity.registerReceiver(activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
		activity.playbackConnection = null;
	}
}
