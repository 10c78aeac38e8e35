/*
 * Passes audio focus changes to the service's playbackHandler as message 4, with the focus code as
 * arg1, so the service's handler does all the reacting.
 */
package app.obdevan.and.wpmusicfree;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PlaybackService service;
    
    AudioFocusListener(PlaybackService service) {
        this.service = service;
    }
    
	@Override
	public final void onAudioFocusChange(int focusChange) {
		// hand the focus change to the service's handler (message 4)
		this.service.playbackHandler.obtainMessage(4, focusChange,
                0).sendToTarget();
	}
}
