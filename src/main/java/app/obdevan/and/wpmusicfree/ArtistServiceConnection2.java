/*
 * Links ArtistImageGallery to the playback service. On connect it stores the service, starts the
 * status-hide timer and registers the gallery's receiver for service-change broadcasts. On
 * disconnect it clears the service and connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ArtistServiceConnection2 implements ServiceConnection {

	final ArtistImageGallery gallery;
	
	ArtistServiceConnection2(ArtistImageGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		gallery.playbackService = ((PlaybackBinder) service).getService();

		gallery.hideStatusTimer.start();
		gallery.registerReceiver(gallery.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Both references are nulled so that later gallery code can see the binding is gone.
		gallery.playbackService = null;
		gallery.playbackConnection = null;
	}

}
