/*
 * UI-thread step for a LoadTask that applies the bitmap only while the view's tag is the very same
 * key object.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

final class BitmapApplyTask implements Runnable {
	final LoadTask task;
	private final Bitmap bitmap;
	BitmapApplyTask(LoadTask task, Bitmap b){
		this.task = task;
		bitmap = b;
	}
	public final void run() {
		if(task.key == task.view.getTag()){
			// The byte-count flag picks BlurredBitmapDrawable with the corner radius, else a plain
			// BitmapBackground.
			if(task.loader.supportsByteCount){
				task.view.setBackgroundDrawable(new BlurredBitmapDrawable(bitmap, task.loader.cornerRadius));
			} else {
				task.view.setBackgroundDrawable(new BitmapBackground(bitmap));
				
			}
		}
	}
}
