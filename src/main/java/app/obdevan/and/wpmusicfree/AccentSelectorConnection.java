/*
 * Binds the AccentSelector screen to the playback service. On connect it stores the service from
 * the binder, starts the status-hide timer and registers the playback receiver for service-change
 * broadcasts. On disconnect it nulls both the service and the connection fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AccentSelectorConnection implements ServiceConnection {
	final AccentSelector owner;

	AccentSelectorConnection(AccentSelector owner) {
		this.owner = owner;
	}

	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		owner.playbackService = ((PlaybackBinder) service).getService();
		owner.hideStatusTimer.start();
		owner.registerReceiver(owner.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(final ComponentName className) {
		owner.playbackService = null;
		owner.playbackConnection = null;
	}

}
