/*
 * Toggles playback on the bound service from the album screen. It first runs the owner's
 * completion handler, then sets the button icon to match the new state and restarts the fallback
 * timer.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class AlbumPlayPauseClickListener implements View.OnClickListener {

	final RemoteAlbumSelected owner;
	
	AlbumPlayPauseClickListener(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	public final void onClick(View v) {
		owner.onCompletion(owner.mediaPlayer);
		if(owner.playbackService.isPlaying()){
	    	owner.playbackService.pausePlayback();
	    	owner.playPauseButton.setPaused(true);
	    }else{
	    	owner.playbackService.startPlayback();
	    	owner.playPauseButton.setPaused(false);
	    }
	    // Cancelling before starting makes the countdown begin again from this click.
	    owner.fallbackTimer.cancel();
	    owner.fallbackTimer.start();
	}
}
