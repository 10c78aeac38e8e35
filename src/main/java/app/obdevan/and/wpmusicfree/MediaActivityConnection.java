package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a MediaActivity (the FMA artist and genre screens, MoreActivity) to the playback service.
 */
final class MediaActivityConnection implements ServiceConnection {
	final MediaActivity activity;

	MediaActivityConnection(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.playbackService = ((PlaybackBinder) service).getService();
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
