/*
 * Builds a saturated random mosaic of largeImageSize off the UI thread. When the home screen shows
 * the "My library" entry, the mosaic becomes the picture switcher's background.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class BlurredBackgroundTask extends AsyncTask<Void, Void, Bitmap> {

	private final MainHome home;
	
	BlurredBackgroundTask(MainHome home){
		this.home = home;
	}
	
	@Override
	protected final Bitmap doInBackground(Void... params) {
		return new StateHolder().createRandomMosaicSaturated(home.getApplicationContext(), home.largeImageSize, 4, 180, 1.0f);
	}
	
	@Override
	protected final void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		try{
			// This is a reference comparison with the literal. Any error is swallowed, which
			// leaves the old background in place.
			if(home.lastArtist == "My library")
				home.pictureSwitcher.setBackgroundDrawable(new BitmapDrawable(result));
		}catch(Exception ignore){}
	}

}
