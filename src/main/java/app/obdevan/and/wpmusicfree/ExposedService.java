/*
 * Keeps PlaybackService started and bound while this service exists, and gives clients an
 * ExposedServiceControls binder built around this service. onCreate starts and binds
 * PlaybackService through ExposedServiceConnection, and both onDestroy and unbindPlaybackService
 * drop that binding, ignoring failures.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ExposedService extends Service {
	ServiceConnection connection;
	PlaybackService playbackService;
	/**
	 * Created once for each service instance and returned on every bind.
	 */
	private final MediaPlaybackServiceStub binder = new ExposedServiceControls(
			this);

	@Override
	public void onCreate() {
		Intent intent = new Intent(getApplicationContext(),
				PlaybackService.class);
		connection = new ExposedServiceConnection(this);
		startService(intent);
		bindService(intent, connection, 0);
	}

	@Override
	public void onDestroy() {
		try {
			unbindService(connection);
		} catch (Exception e) {
		}
	}

	/**
	 * Drops the binding once the playback service is gone; a failed unbind is ignored.
	 */
	final void unbindPlaybackService() {
		try {
			unbindService(connection);
		} catch (Exception e) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
