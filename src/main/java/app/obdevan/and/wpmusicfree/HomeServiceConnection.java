/*
 * Connects SCloudHome to the playback service. On connect it stores the service taken from the
 * binder and registers home's receiver for service-change broadcasts. On disconnect it clears both
 * the service and the connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class HomeServiceConnection implements ServiceConnection {
	final SCloudHome home;

	HomeServiceConnection(SCloudHome home) {
		this.home = home;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		home.playbackService = ((PlaybackBinder) service).getService();
		home.registerReceiver(home.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(ComponentName name) {
		home.playbackService = null;
		home.playbackConnection = null;
	}
}
