/*
 * Binds the album screen to the playback service. On connect it stores the service, starts the
 * fallback timer and registers the owner's receiver for the service-change broadcast. On
 * disconnect it clears the service reference, which PlaybackStatusTimer checks for null before
 * use.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlbumServiceConnection implements ServiceConnection {
	
	final RemoteAlbumSelected owner;
	
	AlbumServiceConnection(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	public final void onServiceConnected(ComponentName component, IBinder binder) {
		owner.playbackService = ((PlaybackBinder) binder).getService();
		owner.fallbackTimer.start();
		owner.registerReceiver(owner.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		owner.playbackService = null;
	}
}
