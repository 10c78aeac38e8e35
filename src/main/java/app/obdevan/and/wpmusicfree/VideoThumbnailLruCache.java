/*
 * Byte-weighted cache of video thumbnails keyed by media id; flags chosen by the loader decide how
 * each bitmap is measured.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class VideoThumbnailLruCache extends LruCache<Integer, Bitmap> {
	final VideoThumbnailLoader owner;
	private final boolean supportsByteCount;
	private final boolean supportsAllocationByteCount;
	
	VideoThumbnailLruCache(VideoThumbnailLoader owner, int size, boolean us, boolean ba){
		super(size);
		this.owner = owner;
		supportsByteCount = us;
		supportsAllocationByteCount = ba;
	}
	
	@Override
	protected final int sizeOf(Integer key, Bitmap bmp){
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
