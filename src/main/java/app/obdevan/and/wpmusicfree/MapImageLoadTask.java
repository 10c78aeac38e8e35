/*
 * Builds a darkened background three screens wide from a fixed static map image and installs it on
 * the owner's root view as a HorizontalScrollDrawable. The map is downloaded once into a cache
 * file keyed by its URL, and later runs decode that file. radius goes both to the decoder and to
 * the drawable. Any exception or out-of-memory error yields null, which leaves the background
 * unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

final class MapImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	int radius;
	EventsHome owner;

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap b = null;
		try {
			DisplayMetrics dm = owner.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			File f = new CacheManager(owner.getApplicationContext(), false).getFile("http://maps.googleapis.com/maps/api/staticmap?center=New+York,NY&zoom=12&size=640x640&sensor=false&scale=2");
			Bitmap source;
			if(f.exists())
				source = MusicInfoUtils.decodeBitmapWithRetry(f, radius);
			else {
				HttpURLConnection ht = (HttpURLConnection) new URL("http://maps.googleapis.com/maps/api/staticmap?center=New+York,NY&zoom=12&size=640x640&sensor=false&scale=2").openConnection();
				ht.setConnectTimeout(3000);
				ht.setReadTimeout(8000);
				try {
					MusicInfoUtils.saveStream(ht.getInputStream(), f);
				}
				finally {
					ht.disconnect();
				}
				source = MusicInfoUtils.decodeBitmapWithRetry(f, radius);
			}
			int w = source.getHeight();
			// The target bitmap is three screen widths wide and one screen high.
			width *= 3;
			Paint p = new Paint();
			p.setFilterBitmap(true);
			p.setAlpha(180);
			// Cover scaling: the larger ratio fills both dimensions; for example, a 1280x1280
			// source on a 1080x1920 screen gives max(3240/1280, 1920/1280), about 2.53.
			float scale = Math.max(width / (float) source.getWidth(), height / (float) w);
			Matrix m = new Matrix();
			// Centres the source on x = 0, scales it, then shifts it to the middle of the canvas;
			// the top edge stays at y = 0, so extra height is cut off at the bottom.
			m.setTranslate(-source.getWidth() / 2, 0);
			m.postScale(scale, scale);
			m.postTranslate(width / 2, 0);
			b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.drawBitmap(source, m, p);
			// setColor also sets alpha to opaque, so the overlay's alpha must be set after it.
			p.setColor(Color.BLACK);
			p.setDither(true);
			p.setAlpha(200);
			c.drawRect(0, 0, width, height, p);
		}
		catch (OutOfMemoryError em) {
			b = null;
		}
		catch (Exception e) {
			b = null;
		}
		return b;
	}

	@Override
	protected void onPostExecute(Bitmap t) {
		super.onPostExecute(t);
		if(t != null)
			owner.rootView.setBackgroundDrawable(new HorizontalScrollDrawable(t, radius));
	}
}
