/*
 * Connects PodcastOwnerSelected to the playback service. On connect it stores the service from the
 * PlaybackBinder, starts hideStatusTimer and registers playbackReceiver for the SERVICECHANGE
 * broadcast. On disconnect it drops both the service and the connection reference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PodcastOwnerServiceConnection implements ServiceConnection {
	final PodcastOwnerSelected activity;

	PodcastOwnerServiceConnection(final PodcastOwnerSelected atv) {
		activity = atv;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder binder) {
		activity.playbackService = ((PlaybackBinder) binder).getService();
		activity.hideStatusTimer.start();
		activity.registerReceiver(activity.playbackReceiver,
				new IntentFilter(
						"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		activity.playbackService = null;
		activity.playbackConnection = null;
	}
}
