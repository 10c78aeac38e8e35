/*
 * Hands ArtistSimilarGallery the playback service once binding completes, then starts its
 * status-hiding timer and registers its playbackReceiver for the SERVICECHANGE broadcast. On
 * disconnect, both the service and connection references are cleared.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class GalleryServiceConnection implements ServiceConnection
{
	final ArtistSimilarGallery gallery;
	GalleryServiceConnection(ArtistSimilarGallery gallery)
	{
		this.gallery = gallery;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// cast the IBinder to get the playback service
		PlaybackBinder binder = (PlaybackBinder) service;
		// The binder must be a PlaybackBinder, or the cast throws.
		this.gallery.playbackService = binder.getService();

		this.gallery.hideStatusTimer.start();
		// register for any change to playback status
		this.gallery.registerReceiver(this.gallery.	playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		this.gallery.playbackService = null;
		this.gallery.	playbackConnection = null;
	}
}
