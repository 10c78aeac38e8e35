/*
 * Links RadioArtistTuner to the playback service the same way. Connecting stores the service taken
 * from the binder, starts the tuner's status-hide timer and registers its receiver for
 * service-change broadcasts. Disconnecting nulls the service and connection fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ArtistTunerServiceConnection implements ServiceConnection {
	final RadioArtistTuner tuner;

	ArtistTunerServiceConnection(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		tuner.playbackService = ((PlaybackBinder) service).getService();
		tuner.hideStatusTimer.start();
		tuner.registerReceiver(tuner.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(final ComponentName className) {
		tuner.playbackService = null;
		tuner.playbackConnection = null;
	}
}
