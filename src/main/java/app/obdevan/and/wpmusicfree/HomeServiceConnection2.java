/*
 * Binds the events screen to the playback service. On connect it stores the service, starts the
 * owner's hideStatusTimer and registers playbackReceiver for the service-change broadcast. On
 * disconnect it clears both service references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class HomeServiceConnection2 implements ServiceConnection {
	final EventsHome owner;

	HomeServiceConnection2(EventsHome owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		// The cast throws unless the binder is a PlaybackBinder.
		owner.playbackService = ((PlaybackBinder) arg1).getService();
		owner.hideStatusTimer.start();
		owner.registerReceiver(owner.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		owner.playbackService = null;
		owner.playbackConnection = null;
	}
}
