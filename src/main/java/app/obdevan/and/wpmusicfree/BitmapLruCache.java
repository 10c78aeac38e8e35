package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * sizeOf measures a cached entry in bytes. useAllocationBytes only matters when useByteCount is true.
 */
final class BitmapLruCache extends LruCache<String, Bitmap>	{
	final ImageLoader owner;
	private final boolean useByteCount;
	private final boolean useAllocationBytes;

	BitmapLruCache(final ImageLoader owner, final int maxSize, final boolean useByteCount, final boolean useAllocationBytes)
	{
		super(maxSize);
		this.owner = owner;
		this.useByteCount = useByteCount;
		this.useAllocationBytes = useAllocationBytes;
	}
	
	// Size of a cached bitmap in bytes
	@Override protected final int sizeOf(String key, final Bitmap value) {
		final int ret;
		if(useByteCount) {
			if(useAllocationBytes) {
				// For a reused bitmap, getAllocationByteCount can be larger than getByteCount,
				// because it counts the whole backing allocation.
				ret = value.getAllocationByteCount();
			} else {
				ret = value.getByteCount();
			}
		} else {
			// Row bytes times height gives the same total as getByteCount. For example, a 200x200
			// ARGB_8888 bitmap has 800 row bytes, and 800 × 200 = 160000 bytes.
			ret = value.getRowBytes() * value.getHeight();
		}
		return ret;
	}
}
