/*
 * Pauses playback for phone calls and resumes it afterwards. A ring or an off-hook state pauses a
 * playing track and sets userPaused; returning to idle clears that flag and, if
 * PlaybackService.prepared is set, restarts playback from volume 0. Only the off-hook state sets
 * busy, and idle clears it.
 */
package app.obdevan.and.wpmusicfree;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PlaybackPhoneStateListener extends PhoneStateListener {
    final PlaybackService service;
	
	PlaybackPhoneStateListener(PlaybackService service1) {
		this.service = service1;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			this.service.busy = true;
			
			if (this.service.isPlaying()) {
				this.service.userPaused = true;
				this.service.pausePlayback();
			}
			break;
			
		case TelephonyManager.CALL_STATE_IDLE:
			this.service.busy = false;
			
			// Only a pause marked by userPaused is resumed here.
			if (this.service.userPaused) {
				this.service.userPaused = false;
				
				if (PlaybackService.prepared){
					this.service.userPaused = false;
					this.service.volumeLevel = 0.0f;
					this.service.setVolumeLevel(this.service.volumeLevel);
					this.service.startPlayback();
				}
			}
			break;
			
		case TelephonyManager.CALL_STATE_RINGING:
			if (this.service.isPlaying()) {
				this.service.userPaused = true;
				this.service.pausePlayback();
			}
			
			break;
		
		default:
			
			break;
		}
	}
}
