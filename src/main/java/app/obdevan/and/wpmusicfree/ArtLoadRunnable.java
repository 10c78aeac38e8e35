/*
 * Loads a screen-sized image for owner.artistKey on a worker thread. It builds a collage for "My
 * library"; otherwise it uses the artist image, or an album banner when that is missing. The
 * bitmap is posted to the UI thread only if no other artist was requested in the meantime.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

final class ArtLoadRunnable implements Runnable {
	
	final ArtLoadManager owner;
	Bitmap art;
	
	ArtLoadRunnable(ArtLoadManager owner){
		this.owner = owner;
		art = null;
	}
	
	@Override
	public final void run() {
		try{
			// This local hides the field. The result travels on a new instance rather than on this
			// shared runnable, which later threads reuse.
			Bitmap art = null;
			final String artist = owner.artistKey;
			final DisplayMetrics dm = owner.home.getResources().getDisplayMetrics();
			final int width = dm.widthPixels;
			final int height = dm.heightPixels;
			try{
				// This is a reference comparison, so only that very "My library" string object
				// selects the collage.
				if(owner.home.pendingArtist == "My library")
					art = new StateHolder().createAlbumCollage(owner.home.getApplicationContext(), width, height, 0.8f, 75);
				else{
					art = new StateHolder().loadArtistImageScaled(owner.home.getApplicationContext(), artist, width, height);
					if(art == null)
						art = new StateHolder().loadArtistBanner(owner.home.getApplicationContext(), "album", artist, width, height);
				}
			}catch(Exception ex){
				art = null;
			}
			// Only publish if no other artist was requested meanwhile
			if(owner.home.panorama != null && artist.equalsIgnoreCase(owner.artistKey)){
				final ArtLoadRunnable result = new ArtLoadRunnable(owner);
				result.art = art;
				owner.home.runOnUiThread(new ArtUiRunnable(result));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
