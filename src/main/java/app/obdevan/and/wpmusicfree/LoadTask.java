/*
 * Pool task for ExecutorImageLoader that loads one key, caches a non-null bitmap and posts a
 * BitmapApplyTask while the view's tag is still that same key object.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

final class LoadTask implements Comparable, Runnable {
	final ExecutorImageLoader loader;
	volatile Object key;
	volatile View view;
	private final long createdTime;

	public final int compareTo(Object another) {
		LoadTask task = (LoadTask)another;
		// Newer tasks compare as smaller, so the priority queue runs them first; e.g. for tasks
		// created at 500 and 900 ms, the 900 task returns -1.
		return createdTime < task.createdTime ? 1 : -1;
	}

	public LoadTask(ExecutorImageLoader loader, Object key, View view){
		this.loader = loader;
		createdTime = SystemClock.elapsedRealtime();
		this.key = key;
		this.view = view;
	}

	public final void run() {
		// Skips the load when the view was rebound to another key before the task ran.
		if(key != view.getTag())
			return;
		Bitmap bmp;
		try {
			bmp = loader.loadBitmap(key);
			if(bmp != null){
				loader.memoryCache.put(key, bmp);
				if(key == view.getTag()){
					loader.handler.post(new BitmapApplyTask(this, bmp));
				}
			}
		}
		catch (Exception e) {}
	}
}
