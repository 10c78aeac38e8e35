/*
 * Whenever any message arrives, saves the queue and stops the service, but only if nothing is
 * playing, no pause awaits resumption, no client is bound and no message 6 is pending;
 * stopSelf(startId) has no effect if a newer start request has come in.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PlaybackTerminationHandler extends Handler {
	final PlaybackService service;
	
	PlaybackTerminationHandler(PlaybackService service1) {
		this.service = service1;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if ((!(this.service.isPlaying())) && (!(this.service.userPaused)) && (!(this.service.bound)) && (!(this.service.playbackHandler.hasMessages(6)))) {
            Log.d(this.service.logTag, "Playback Service Can Be Terminated");
            this.service.saveQueueState();
            this.service.stopSelf(this.service.startId);
        }
    }
}
