/*
 * Sets a view's background on the UI thread once ArtLoaderThread has loaded art: a
 * BlurredBitmapDrawable with radius 32 for a bitmap, or the dark theme colour when loading gave
 * null; exceptions are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.view.View;

final class ArtBackgroundTask implements Runnable {
	private final View view;
	private final Bitmap bitmap;
	final ScaledImageLoader loader;
	
	ArtBackgroundTask(ScaledImageLoader imageLoader, Bitmap paramBitmap, View paramView)
	{
		this.loader = imageLoader;
		this.bitmap = paramBitmap;
		this.view = paramView;
	}

	@Override
	public final void run() {
		try {
			if(bitmap != null) {
				view.setBackgroundDrawable(new BlurredBitmapDrawable(bitmap, 32));
			} else {
				view.setBackgroundColor(ThemeColors.darkBackground);
			}
		} catch (Exception e) {
		}
	}
}
