/*
 * Connects PodcastSearchResultsPicker to the playback service. On connect it stores the service
 * from the PlaybackBinder, starts hideStatusTimer and registers playbackReceiver for the
 * SERVICECHANGE broadcast. On disconnect it drops both the service and the connection reference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SearchServiceConnection3 implements ServiceConnection {
	final PodcastSearchResultsPicker picker;

	SearchServiceConnection3(final PodcastSearchResultsPicker atv) {
		picker = atv;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder binder) {
		picker.playbackService = ((PlaybackBinder) binder).getService();
		picker.hideStatusTimer.start();
		picker.registerReceiver(picker.playbackReceiver,
				new IntentFilter(
						"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		picker.playbackService = null;
		picker.playbackConnection = null;
	}
}
