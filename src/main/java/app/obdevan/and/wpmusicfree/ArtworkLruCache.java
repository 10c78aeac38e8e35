/*
 * Memory cache for artwork bitmaps that weighs each entry in bytes, so the maximum is a byte
 * budget.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class ArtworkLruCache extends LruCache<String, Bitmap> {
	final ArtworkLoader owner;
	private final boolean useAllocationSize;
	ArtworkLruCache(ArtworkLoader owner, int size, boolean useAllocationSize) {
		super(size);
		this.owner = owner;
		this.useAllocationSize = useAllocationSize;
	}
	@Override
	protected final int sizeOf(String key, Bitmap b) {
		int size;
		if(owner.supportsByteCount){
			if(useAllocationSize)
				size = b.getAllocationByteCount();
			else
				size = b.getByteCount();
		}
		else
			size = b.getRowBytes() * b.getHeight();
		return size;
	}
}
