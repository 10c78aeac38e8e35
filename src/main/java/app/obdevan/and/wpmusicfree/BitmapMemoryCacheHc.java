/*
 * An LruCache of bitmaps keyed by URL whose maxSize is a byte budget, because each entry is
 * weighed by its size in bytes.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapMemoryCacheHc extends LruCache<String, Bitmap>
{
	final ImageLoader2 imageLoader;
	private final boolean useAllocationCount;
	BitmapMemoryCacheHc(ImageLoader2 loader,int maxSize,boolean useAllocationCount)
	{
		super(maxSize);
		this.imageLoader=loader;
		this.useAllocationCount=useAllocationCount;
	}

	@Override
	protected final int sizeOf(String key, Bitmap bitmap) {
		// The byte count APIs are used when the loader enables them, with the allocation size if
		// asked. Otherwise the weight is rows times row bytes, e.g. 50 rows of 800 bytes weigh
		// 40000.
		return imageLoader.useByteCountApi ? (useAllocationCount ? bitmap.getAllocationByteCount() : bitmap.getByteCount()) : (bitmap.getRowBytes() * bitmap.getHeight());
	}
	
}
