/*
 * Builds a screen-sized album collage on a worker thread and posts it to home.panorama on the UI
 * thread, unless artistKey has changed since the load began.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

final class FallbackArtRunnable implements Runnable {
	
	final ArtLoadManager owner;
	Bitmap art;
	
	FallbackArtRunnable(ArtLoadManager owner){
		this.owner = owner;
		art = null;
	}
	
	@Override
	public final void run() {
		try{
			Bitmap art = null;
			final String artist = owner.artistKey;
			final DisplayMetrics dm = owner.home.getResources().getDisplayMetrics();
			final int width = dm.widthPixels;
			final int height = dm.heightPixels;
			try{
				// Failures are only logged, so art stays null and a null image is still published.
				art = new StateHolder().createAlbumCollage(owner.home.getApplicationContext(), width, height, 0f, 45);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// Only publish if no other artist was requested meanwhile
			if(owner.home.panorama != null && artist.equalsIgnoreCase(owner.artistKey)){
				// A fresh carrier holds the bitmap, so this shared runnable is not changed by
				// later threads.
				final FallbackArtRunnable result = new FallbackArtRunnable(owner);
				result.art = art;
				owner.home.runOnUiThread(new FallbackArtUiRunnable(result));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
