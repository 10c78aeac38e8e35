/*
 * Binds the artist screen to the playback service. On connect it stores the service, starts the
 * status-hiding timer, loads the artist and registers the service-change receiver, so artist
 * loading waits for the binding. On disconnect both the service and the connection references are
 * cleared.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ArtistServiceConnection implements ServiceConnection {
    
	final RemoteArtistSelected owner;

	ArtistServiceConnection(RemoteArtistSelected remoteArtistSelected) {
		owner = remoteArtistSelected;
	}

	@Override
	public final void onServiceConnected(ComponentName component, IBinder binder) {
		owner.playbackService = ((PlaybackBinder) binder).getService();
		owner.hideStatusTimer.start();
		owner.loadArtist();
		owner.registerReceiver(owner.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		owner.playbackService = null;
		owner.playbackConnection = null;
	}
}
