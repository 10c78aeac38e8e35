/*
 * Connects AlbumSelected to the playback service. On connect it stores the service obtained from
 * the PlaybackBinder, starts the hide-status timer and registers for SERVICECHANGE broadcasts; on
 * disconnect it clears the service and connection fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
	final AlbumSelected activity;

	PlayerServiceConnection(final AlbumSelected p) {
		activity = p;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		// The cast holds only when the bound service returns a PlaybackBinder from onBind.
		activity.playbackService = ((PlaybackBinder) service).getService();
		activity.hideStatusTimer.start();
		// Registration happens after the service field is set, so the receiver can use the service
		// as soon as broadcasts arrive.
		activity.registerReceiver(activity.playbackReceiver, new IntentFilter(
		 "app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		activity.playbackService = null;
		activity.playbackConnection = null;
	}
}
