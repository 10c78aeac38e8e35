package app.obdevan.and.wpmusicfree;

import com.google.android.youtube.player.g;
import com.google.android.youtube.player.i;

/**
 * Records a text form of the latest player state in state and calls YTVideoPlayer.info() after
 * each change.
 */
final class YouTubePlayerStateListener implements i {
	String state;
	final YTVideoPlayer player;
	
	YouTubePlayerStateListener(final YTVideoPlayer player){
		this.player = player;
		state = "UNINITIALIZED";
	}
    @Override
    public final void a() {
    	state = "LOADING";
    	YTVideoPlayer.info();    
    }

    @Override
    public final void a(final String videoId) {
    	state = String.format("LOADED %s", videoId);
    	YTVideoPlayer.info();
    }

    @Override
    public final void b() {
    	state = "AD_STARTED";
    	YTVideoPlayer.info();  
    }

    @Override
    public final void c() {
    	state = "VIDEO_STARTED";
    	YTVideoPlayer.info();    
    }

    /**
     * Besides recording "VIDEO_ENDED", this also finishes the player.
     */
    @Override
    public final void d() {
    	state = "VIDEO_ENDED";
   	 	YTVideoPlayer.info();    
   	 	player.finish();
    }
    @Override
    public final void a(final g reason) {
    	state = "ERROR (" + reason + ")";
        // Only this reason calls player.playVideo() again; other errors are just recorded.
        if (reason == g.UNEXPECTED_SERVICE_DISCONNECTION) {
      	  	player.playVideo();            	
        }
   	 	YTVideoPlayer.info();    
    }
}
