/*
 * UI-thread step for ImageLoader4 that sets the loaded bitmap as a BlurredBitmapDrawable
 * background with 32, or clears the background when loading returned null.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.view.View;

final class BackgroundUpdateTask implements Runnable {
	final ImageLoader4 owner;
	private final Bitmap bitmap;
	private final View view;

	BackgroundUpdateTask(ImageLoader4 owner, Bitmap b, View v){
		this.owner = owner;
		bitmap = b;
		view = v;
	}
	
	public final void run() {
		try {
			if(bitmap == null) {
				view.setBackgroundResource(0);	
			} else {
				view.setBackgroundDrawable(new BlurredBitmapDrawable(bitmap, 32));
			}
		} catch (Exception e){}
	}
}
