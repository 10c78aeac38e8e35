/*
 * LRU cache whose size is counted in bytes of bitmap memory, so the maximum passed in by
 * AlbumArtLoader2 is a byte budget rather than an entry count.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapMemoryCache3 extends LruCache<Object, Bitmap>
{
    final AlbumArtLoader2 owner;

	BitmapMemoryCache3(AlbumArtLoader2 paramloader, int paramInt)
	{
		super(paramInt);
		this.owner = paramloader;
	}

	@Override
    protected final int sizeOf(Object key, Bitmap localBitmap) {
		if (this.owner.isIcsOrLater) {
			if (this.owner.allocationByteCountSupported.booleanValue()) {
				return localBitmap.getAllocationByteCount();
			}
			return localBitmap.getByteCount();
		}
		return localBitmap.getRowBytes() * localBitmap.getHeight();
	}
}
