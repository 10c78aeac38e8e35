/*
 * Byte-weighted LRU cache for EventLoader bitmaps keyed by Integer, so the size given to the
 * constructor is a byte budget.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache2 extends LruCache<Integer, Bitmap> {
    final EventLoader imageLoader;
    private final boolean sdkAbove14;
    private final boolean sdkAtLeast19;

    BitmapLruCache2(final EventLoader loader, int s,
                    boolean above14, boolean atLeast19) {
        super(s);
        imageLoader = loader;
        sdkAbove14 = above14;
        sdkAtLeast19 = atLeast19;
    }

    @Override
    protected final int sizeOf(Integer key, final Bitmap bmp) {
        // Both flags set picks getAllocationByteCount, only sdkAbove14 picks getByteCount, neither
        // uses rowBytes × height; e.g. a 100×100 ARGB_8888 bitmap weighs 400 × 100 = 40000.
        return sdkAbove14 ? sdkAtLeast19 ? bmp.getAllocationByteCount() : bmp.getByteCount() : bmp.getRowBytes() * bmp.getHeight();
    }
}
