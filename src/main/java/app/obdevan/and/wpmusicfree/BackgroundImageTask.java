/*
 * Loads one fixed remote image off the UI thread, sized with the screen's pixel width and height.
 * On the UI thread it wraps the bitmap in a BlurredBitmapDrawable and sets it as the background of
 * view R.id.ghjt in the owning activity.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class BackgroundImageTask extends AsyncTask<Integer, Void, Bitmap> {
	final FMA_Higligths activity;

	BackgroundImageTask(FMA_Higligths activity) {
		this.activity = activity;
	}

	protected final Bitmap doInBackground(Integer... args) {
		Bitmap result = null;
		try {
			final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			final int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
			final StateHolder holder = new StateHolder();
			result = StateHolder.loadUrlImage(activity.getApplicationContext(),
					 "http://farm9.staticflickr.com/8021/7597268658_dba4650ee9_h.jpg"
					, screenWidth, screenHeight);
		} catch (Exception e) {
			// Any failure leaves result null, and onPostExecute still passes that null bitmap to
			// BlurredBitmapDrawable.
			e.printStackTrace();
		}
		return result;

	}

	@Override
	protected void onPostExecute(Bitmap result) {
		final BlurredBitmapDrawable loadedBackground = new BlurredBitmapDrawable(result);
		activity.findViewById(R.id.ghjt).setBackground(loadedBackground);
	}
}
