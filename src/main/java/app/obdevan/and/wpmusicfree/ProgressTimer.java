/*
 * Every 200 ms for a minute, sets the play button's progress to position over duration, or clears
 * it once when playback is not running. On finish it starts the owner's progressTimer. Exceptions
 * from the player are swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

final class ProgressTimer extends CountDownTimer  {	    	
	
	final RemoteAlbumSelected owner;
	
	ProgressTimer(RemoteAlbumSelected remoteAlbumSelected) {
		super(60000, 200);
		owner = remoteAlbumSelected;
	}

	@Override
	public final void onFinish() {
		owner.progressTimer.start();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		final MediaPlayer mp = owner.mediaPlayer;
		try {
			if(mp != null) {
				if(owner.mediaPlayer.isPlaying()) {
					// The float cast avoids integer division. For example, 30000 of 120000 ms
					// gives 0.25 instead of 0.
					owner.playButton.setProgress(owner.mediaPlayer.getCurrentPosition() / (float) owner.mediaPlayer.getDuration());
				} else if (!owner.playButton.isCleared()) {
					owner.playButton.clear();
				}
			}
		} catch(Exception ex) {
		}						
	}
}
