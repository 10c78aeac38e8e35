/*
 * Builds a map image of the device's last network-based location in the background. On the UI
 * thread it sets that image, wrapped in an AlphaFadeBitmapDrawable, as the picker's content
 * background. It also stores the coordinates on the picker as a "lat,lng" string.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;

final class LocationBitmapTask extends AsyncTask<Void, Void, Bitmap> {
	final SKMetroAreaPicker picker;

	LocationBitmapTask(SKMetroAreaPicker picker) {
		this.picker = picker;
	}

	protected final Bitmap doInBackground(Void... params) {
		Bitmap artwork = null;
		try {
			Location current = ((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// With no last known location, this call fails and the catch returns a null bitmap, so
			// the background is left unchanged.
			picker.coordinates = current.getLatitude() + "," + current.getLongitude();
			String uri = SKMetroAreaPicker.getStaticMapUrl(picker, picker.coordinates);

			CoverArtGenerator imageDownloader = new CoverArtGenerator();
			artwork = imageDownloader.downloadImage(picker.getApplicationContext(), uri);
		} catch (OutOfMemoryError e1) {
			artwork = null;
		} catch (ExceptionInInitializerError e1) {
			artwork = null;
		} catch (Exception e) {
			artwork = null;
		}
		return artwork;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		try {
			if (bitmap != null) {
				// setBackground exists only from Jelly Bean on, so older releases use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					picker.contentView.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap));
				} else {
					picker.contentView.setBackground(new AlphaFadeBitmapDrawable(bitmap));
				}
			}
		} catch (Exception e) {
		}
	}
}
