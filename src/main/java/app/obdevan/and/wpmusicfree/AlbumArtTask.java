/*
 * Loads an album image off the main thread through the owning screen's state holder. Once the
 * image arrives, a blurred copy becomes the root view's background. Any exception in either step
 * is swallowed, which leaves the background unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

final class AlbumArtTask extends AsyncTask<Void, Void, Bitmap> {
	
	final RemoteAlbumSelected owner;
	
	AlbumArtTask(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap image = null;
		try {
			image = owner.state.loadAlbumImage(owner.getApplicationContext(), owner.albumTitle, owner.artistName);
		} catch(Exception ex) { }
		return image;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try{
			if (result != null) {
				// View.setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable. Both paths get the same drawable, built with a second
				// argument of 8.
				if(Build.VERSION.SDK_INT < 16) {
					owner.rootView.setBackgroundDrawable(new BlurredBitmapDrawable(result, 8));
				} else {
					owner.rootView.setBackground(new BlurredBitmapDrawable(result, 8));
				}
			}
		} catch(Exception ex) { }
	}	
}
