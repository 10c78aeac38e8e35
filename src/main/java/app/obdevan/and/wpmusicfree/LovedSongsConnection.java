/*
 * Connects a media screen to the playback service: on connect it stores the service, starts the
 * status-hiding timer and registers for the service's change broadcast; on disconnect it clears
 * the stored service and connection.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LovedSongsConnection implements ServiceConnection {
	final MediaActivity songs;

	LovedSongsConnection(MediaActivity songs) {
		this.songs = songs;
	}

	@Override
	public final void onServiceConnected(ComponentName classname, IBinder obj) {
		songs.playbackService = ((PlaybackBinder)obj).getService();
		songs.hideStatusTimer.start();
		songs.registerReceiver(songs.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));

	}

	@Override
	public final void onServiceDisconnected(ComponentName classname) {
		songs.playbackService = null;
		songs.playbackConnection = null;

	}
}
