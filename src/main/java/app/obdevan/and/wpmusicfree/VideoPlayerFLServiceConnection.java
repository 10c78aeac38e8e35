/*
 * Links the host video activity to the playback service. On connect it stores the service, starts
 * the hide timer and pauses music that is already prepared. On disconnect it clears both the
 * service and connection fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class VideoPlayerFLServiceConnection implements ServiceConnection {
   final	VideoPlayerFL	activity;
   VideoPlayerFLServiceConnection(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	      // The cast requires the binder to be a PlaybackBinder, the type this connection expects
	      // back from the bind.
	      PlaybackBinder binder =  (PlaybackBinder)service;
	      activity.playbackService = binder.getService();
	      activity.hideTimer.start();

	        // pause music playback while the video is shown
	        if (PlaybackService.isPrepared()){
	        	activity.playbackService.pausePlayback();
	        }
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
		activity.serviceConnection = null;
		
	}

}
