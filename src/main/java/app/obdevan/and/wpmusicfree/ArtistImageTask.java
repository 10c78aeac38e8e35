/*
 * Loads the artist image in the background through a new StateHolder and sets a blurred copy as
 * the artist screen's root background. Exceptions and out-of-memory errors leave the background
 * unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

final class ArtistImageTask extends AsyncTask<Void, Void, Bitmap> {
	
	final RemoteArtistSelected owner;
	
	ArtistImageTask(RemoteArtistSelected remoteArtistSelected) {
		owner = remoteArtistSelected;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap image = null;
		try {
			image = new StateHolder().loadArtistImage(owner.getApplicationContext(), owner.artistName);
		} catch(Exception e) { } catch(OutOfMemoryError err) {}
		return image;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try{
			if (result != null) {
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable. Both paths pass 16 as the drawable's second argument,
				// against 8 on the album screen.
				if(Build.VERSION.SDK_INT < 16) {
					owner.rootView.setBackgroundDrawable(new BlurredBitmapDrawable(result, 16));
				} else {
					owner.rootView.setBackground(new BlurredBitmapDrawable(result, 16));
				}
			}
		} catch(Exception ex) { }
	}	
}
