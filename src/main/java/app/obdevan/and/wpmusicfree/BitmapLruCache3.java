/*
 * Byte-weighted memory cache for ImageLoader4; two flags fixed at construction from the SDK level
 * pick how each bitmap is measured.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache3 extends LruCache<String, Bitmap> {
	final ImageLoader4 owner;
    private final boolean supportsByteCount;
	private final boolean supportsAllocationByteCount;

	BitmapLruCache3(ImageLoader4 owner, int size, boolean us, boolean ba){
		super(size);
		this.owner = owner;
		supportsByteCount = us;
		supportsAllocationByteCount = ba;
	}
	
	@Override
	protected final int sizeOf(String key, Bitmap bmp){
		int byteCount;
		if(supportsByteCount){
			if(supportsAllocationByteCount){
				byteCount = bmp.getAllocationByteCount();
			} else {
				byteCount = bmp.getByteCount();
			}
		} else {
			byteCount = bmp.getRowBytes() * bmp.getHeight();
		}
		return byteCount;
	}
}
