/*
 * Byte-weighted LRU cache for ScaledImageLoader output keyed by URL, so the constructor's size
 * bounds the bytes held.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class ScaledBitmapCache extends LruCache<String, Bitmap> {
    final ScaledImageLoader loader;
    private final boolean sdkAbove14;
    private final boolean sdkAtLeast19;

    ScaledBitmapCache(final ScaledImageLoader imageLoader, int s,
                      boolean above14, boolean atLeast19) {
        super(s);
        loader = imageLoader;
        sdkAbove14 = above14;
        sdkAtLeast19 = atLeast19;
    }

    @Override
    protected final int sizeOf(String key, final Bitmap bmp) {
        // A 480×800 ARGB_8888 canvas weighs 1536000 on the rowBytes × height path; the flags
        // choose getAllocationByteCount or getByteCount instead.
        return sdkAbove14 ? sdkAtLeast19 ? bmp.getAllocationByteCount() : bmp.getByteCount() : bmp.getRowBytes() * bmp.getHeight();
    }
}
