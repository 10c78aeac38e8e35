/*
 * Connects the video player to the playback service. On connect it stores the service, starts
 * hideTimer and pauses music that is prepared; on disconnect it clears both the service and the
 * connection reference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection4 implements ServiceConnection {

    final VideoPlayer player;


    PlaybackServiceConnection4(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		player.playbackService = ((PlaybackBinder)service).getService();

		player.hideTimer.start();
		// Pausing a prepared service stops music and video from playing at the same time.
		if(player.playbackService.isPrepared())
			player.playbackService.pausePlayback();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		player.playbackService = null;
		player.serviceConnection = null;
	}

}
