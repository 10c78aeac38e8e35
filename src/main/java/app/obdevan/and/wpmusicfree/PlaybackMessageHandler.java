/*
 * Runs the playback service's queued steps by message code: 3 loads or skips to a track, 6 replays
 * or advances, 1 and 2 fade the volume down and up, 4 reacts to the audio focus change in arg1,
 * and 5 releases the wake lock. The fades reschedule themselves on the service's playbackHandler
 * and share its volumeLevel field.
 */
package app.obdevan.and.wpmusicfree;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

final class PlaybackMessageHandler extends Handler {
	final PlaybackService service;
	
	PlaybackMessageHandler(PlaybackService service1) {
		this.service = service1;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

		case 3:
			if (this.service.idleQueued) {
				this.service.skipToNext(true);
			} else {
				this.service.loadCurrentTrack();
			}
			break;
			
		case 6:
			// repeat mode 1 replays the current track
			if (this.service.repeatMode == 1) {
				this.service.seekToPosition(0);
				this.service.startPlayback();
			} else {
				this.service.advanceTrack(false, true);
			}
			
			break;

		case 1:
			// fade the volume down step by step
			this.service.volumeLevel = this.service.volumeLevel - 0.05f;
			
			if (this.service.volumeLevel > 0.2f) {
				this.service.playbackHandler.sendEmptyMessageDelayed(1, 10L);
			} else {
				this.service.volumeLevel = 0.2f;
			}
			
			this.service.setVolumeLevel(this.service.volumeLevel);
			break;

		case 2:
			// fade the volume up step by step
			this.service.volumeLevel = this.service.volumeLevel + 0.01f;
			
			if (this.service.volumeLevel < 1.0f) {
				this.service.playbackHandler.sendEmptyMessageDelayed(2, 10L);
            } else {
            	this.service.volumeLevel = 1.0f;
            }
			
			this.service.setVolumeLevel(this.service.volumeLevel);
			break;
			
		case 4:
			// audio focus change
			switch (message.arg1) {

			case AudioManager.AUDIOFOCUS_GAIN:
				if ((!this.service.isPlaying()) && (!(this.service.userPaused))) {
					// Pending fade-down messages are removed so they cannot pull the volume back
					// down during the fade-up.
					this.service.playbackHandler.removeMessages(1);
					this.service.playbackHandler.sendEmptyMessage(2);
				} else {
					this.service.userPaused = false;
					this.service.volumeLevel = 0.0f;
					this.service.setVolumeLevel(this.service.volumeLevel);
					this.service.startPlayback();
				}
				
				
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				if (this.service.isPlaying()) {
					this.service.userPaused = false;
					this.service.pausePlayback();
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (this.service.isPlaying()) {
					this.service.userPaused = true;
					
					// 10^-500 underflows to 0.0 as a double, so the track keeps playing at zero
					// volume; because it is still playing, a later focus gain takes the restart
					// branch, which clears userPaused.
					float loudnessFactor = (float) Math.pow(10.0, -500.0);
					this.service.setVolumeLevel(loudnessFactor);
				}
				
				break;

			default:
				break;
			}
			
			break;
		
		case 5:
			this.service.wakeLock.release();
			break;
		
		default:
			break;
		}
	
  }
}
