/*
 * Binds the artist screen to the playback service. On connect it stores the service, starts the
 * status timer, refreshes views and registers for service-change broadcasts; that receiver only
 * starts once a service exists.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackConnectionArtist implements ServiceConnection {
	final ArtistSelected artist;
	PlaybackConnectionArtist(final ArtistSelected parent) {
		this.artist = parent;
	}
	@Override public final void onServiceConnected(final ComponentName className,
	final IBinder service) {
		this.artist.playbackService = ((PlaybackBinder) service)
				.getService();
		artist.hideStatusTimer.start();
		this.artist.refreshViews();
		this.artist.registerReceiver(this.artist.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));

	}

	@Override public final void onServiceDisconnected(final ComponentName className) {
		// Clearing the connection too means a later bind has to create a new one.
		this.artist.playbackService = null;
		artist.playbackConnection = null;
	}
}
