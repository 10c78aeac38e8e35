/*
 * Starts background threads that load panorama art. The requested key is kept in artistKey so the
 * runnables can drop results that are stale.
 */
package app.obdevan.and.wpmusicfree;

final class ArtLoadManager {

	private Runnable fallbackLoader;
	private Runnable artLoader;
	String artistKey;
	final MainHome home;
	
	ArtLoadManager(MainHome home){
		this.home = home;
		this.artistKey = "";
		this.fallbackLoader = new FallbackArtRunnable(this);
		this.artLoader = new ArtLoadRunnable(this);
	}
	
	final void updateArtist(final String artist){
		home.pendingArtist = artist;
		// This compares references, so a different String object with the same text still starts a
		// new load.
		if(artistKey != artist){
			artistKey = artist;
			new Thread(artLoader).start();
		}
	}
	
	final void showFallbackArt(){
		// "RAMBO" marks the fallback collage as current, so repeated calls start only one load.
		if(!artistKey.equalsIgnoreCase("RAMBO")){
			artistKey = "RAMBO";
			new Thread(fallbackLoader).start();
		}
	}

}
