package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MostPlayedConnection implements ServiceConnection {
	final MostPlayedSongs songs;

	MostPlayedConnection(MostPlayedSongs songs) {
		this.songs = songs;
	}

	@Override
	public final void onServiceConnected(ComponentName classname, IBinder obj) {
		songs.playbackService = ((PlaybackBinder) obj).getService();
		songs.hideStatusTimer.start();
		songs.registerReceiver(songs.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname) {
		songs.playbackService = null;
		songs.playbackConnection = null;
	}
}
