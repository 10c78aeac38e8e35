/*
 * Handles a click by running the owner's completion handler, asking the service to skip to the
 * next track with false, and restarting the fallback timer.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class AlbumStopClickListener implements View.OnClickListener {

	final RemoteAlbumSelected owner;
	
	AlbumStopClickListener(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	public final void onClick(View v) {
		owner.onCompletion(owner.mediaPlayer);
    	owner.playbackService.skipToNext(false);
    	owner.fallbackTimer.cancel();
	    owner.fallbackTimer.start();
	}
}
