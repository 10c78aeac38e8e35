/*
 * Records the YouTube player's latest state as readable text in state and calls
 * YTVideoPlayer.info() after each change. When the video ends, the player activity finishes. An
 * unexpected service disconnection makes it play the video again.
 */
package app.obdevan.and.wpmusicfree;

import com.google.android.youtube.player.YouTubePlayer;

final class YouTubePlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
	String state;
	final YTVideoPlayer player;
	
	YouTubePlayerStateListener(final YTVideoPlayer player){
		this.player = player;
		state = "UNINITIALIZED";
	}
    @Override
    public final void onLoading() {
    	state = "LOADING";
    	YTVideoPlayer.info();    
    }

    @Override
    public final void onLoaded(final String videoId) {
    	state = String.format("LOADED %s", videoId);
    	YTVideoPlayer.info();
    }

    @Override
    public final void onAdStarted() {
    	state = "AD_STARTED";
    	YTVideoPlayer.info();  
    }

    @Override
    public final void onVideoStarted() {
    	state = "VIDEO_STARTED";
    	YTVideoPlayer.info();    
    }

    @Override
    public final void onVideoEnded() {
    	state = "VIDEO_ENDED";
   	 	YTVideoPlayer.info();    
   	 	player.finish();
    }
    @Override
    public final void onError(final YouTubePlayer.ErrorReason reason) {
    	// The enum reason prints as its name, for example ERROR (NETWORK_ERROR). Only
    	// UNEXPECTED_SERVICE_DISCONNECTION triggers a replay.
    	state = "ERROR (" + reason + ")";
        if (reason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
      	  	player.playVideo();            	
        }
   	 	YTVideoPlayer.info();    
    }
}
