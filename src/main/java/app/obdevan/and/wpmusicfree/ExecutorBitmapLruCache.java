/*
 * Byte-weighted cache for ExecutorImageLoader; keys are any object, matched by equals and
 * hashCode.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class ExecutorBitmapLruCache extends LruCache<Object, Bitmap> {
	final ExecutorImageLoader owner;
	private final boolean useAllocationSize;
	ExecutorBitmapLruCache(ExecutorImageLoader owner, int size, boolean useAllocationSize) {
		super(size);
		this.owner = owner;
		this.useAllocationSize = useAllocationSize;
	}
	@Override
	protected final int sizeOf(Object key, Bitmap bmp){
		int byteCount;
		if(owner.supportsByteCount){
			if(useAllocationSize){
				byteCount = bmp.getAllocationByteCount();
			} else {
				byteCount = bmp.getByteCount();
			}
		} else{
			byteCount = bmp.getRowBytes() * bmp.getHeight();
		}
		return byteCount;
	}
}
