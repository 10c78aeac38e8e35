package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

/**
 * The Class BitmapLoadTask.
 */
final class BitmapLoadTask implements Comparable, Runnable {

	/** The async loader reference. */
	final AsyncImageLoader loader;

	/** The creation time. */
	private final long creationTime;

	/** The key. */
	volatile Object key;

	/** The target. */
	volatile View target;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public final int compareTo(Object another) {
		BitmapLoadTask task = (BitmapLoadTask) another;
		// A newer task compares as smaller, and the queue takes smallest first, so the latest
		// request is served first.
		return creationTime < task.creationTime ? 1 : -1;
	}

	/**
	 * Instantiates a new bitmap load task.
	 * 
	 * @param loader
	 *            the async loader
	 * @param key
	 *            the key
	 * @param view
	 *            the target
	 */
	public BitmapLoadTask(AsyncImageLoader loader, Object key, View view) {
		this.loader = loader;
		creationTime = SystemClock.elapsedRealtime();
		this.key = key;
		this.target = view;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// Tags are compared by reference, so the key must be the very object displayImage set as
		// tag.
		if (key == target.getTag()) {
			try {
				final Bitmap bitmap = loader.loadBitmap(key);
				if (bitmap != null) {
					// Cached even if the view moved on, so scrolling back finds it in memory.
					loader.bitmapCache.put(key, bitmap);
					// Rechecked after the slow load, since the view may have been rebound
					// meanwhile.
					if (key == target.getTag()) {
						loader.mainHandler.post(new BitmapDisplayTask(this,
								bitmap));
					}
				}
			} catch (Exception e) {

			}
		}
	}
}
