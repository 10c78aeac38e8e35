/*
 * Makes the LRU bitmap cache count bytes rather than entries, so maxSize acts as a byte budget.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapMemoryCache extends LruCache<Object, Bitmap> {

	final AsyncImageLoader loader;

	BitmapMemoryCache(AsyncImageLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}

	/** Size of a cached bitmap in bytes. */
	@Override
	protected final int sizeOf(Object key, Bitmap value) {
		// Uses the most precise size call the API level offers; otherwise bytes per row times
		// height gives the size, e.g. 256 px ARGB_8888 is 1024 × 256 = 262144 bytes.
		if (loader.hasByteCountApi) {
			if (loader.hasAllocationByteCountApi) {
				return value.getAllocationByteCount();
			}
			return value.getByteCount();
		}

		return value.getRowBytes() * value.getHeight();
	}

}
