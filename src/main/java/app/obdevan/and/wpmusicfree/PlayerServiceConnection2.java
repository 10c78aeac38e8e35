/*
 * Connects MediaActivity to the playback service. On connect it stores the service taken from the
 * PlaybackBinder, starts the status-hiding timer and registers the playback receiver for
 * SERVICECHANGE broadcasts. On disconnect it clears both the service and the connection
 * references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2 implements ServiceConnection {
	final MediaActivity activity;

	PlayerServiceConnection2(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder bind) {
		// The cast requires the service to return a PlaybackBinder from onBind.
		activity.playbackService = ((PlaybackBinder) bind).getService();
		activity.hideStatusTimer.start();
		activity.registerReceiver(activity.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
		activity.playbackConnection = null;
	}
}
