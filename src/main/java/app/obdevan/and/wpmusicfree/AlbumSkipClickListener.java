/*
 * Handles a click by running the owner's completion handler, asking the service for the previous
 * track, and restarting the fallback timer from this moment.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class AlbumSkipClickListener implements View.OnClickListener {

	final RemoteAlbumSelected owner;
	
	AlbumSkipClickListener(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	public final void onClick(View v) {
		owner.onCompletion(owner.mediaPlayer);
		owner.playbackService.previousTrack();
		owner.fallbackTimer.cancel();
	    owner.fallbackTimer.start();
	}
}
