/*
 * LRU cache of album bitmaps keyed by album id and sized in bytes, so HomeAlbumArtLoader's maximum
 * is a byte budget; the API 19 check arrives through the constructor instead of being read from
 * the owner.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class HomeBitmapMemoryCache extends LruCache<Integer, Bitmap> {
	private final boolean useAllocationByteCount;
    final HomeAlbumArtLoader owner;

    HomeBitmapMemoryCache(HomeAlbumArtLoader artLoader, int cacheSize, boolean paramBoolean) {
		super(cacheSize);
        this.owner = artLoader;
		this.useAllocationByteCount = paramBoolean;
	}

	@Override
    protected final int sizeOf(Integer key, Bitmap localBitmap) {
		// From API 19 the allocation size counts, from 15 the byte count, and before that rows
		// times height.
		if (this.owner.isIcsOrLater) {
			if (this.useAllocationByteCount) {
				return localBitmap.getAllocationByteCount();
			}
			return localBitmap.getByteCount();
		}
		return localBitmap.getRowBytes() * localBitmap.getHeight();
	}
}
