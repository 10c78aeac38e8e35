/*
 * Applies one ColorPlaceholderLoader result to a view's background; ColorLoaderThread posts it
 * through Activity.runOnUiThread because views are touched on the UI thread.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

/**
 * UI-thread runnable. Null restores displayImage's placeholder colour; otherwise it uses the same
 * AlphaFadeBitmapDrawable as a cache hit.
 */
final class ColorBitmapSetter implements Runnable{
    private final Bitmap bitmap;
    private final View view;
    final ColorPlaceholderLoader loader;

    ColorBitmapSetter(final ColorPlaceholderLoader imageLoader, Bitmap b, View v){
        loader = imageLoader;
        bitmap = b;
        view = v;
    }

    @Override
    public final void run() {
        // Exceptions from the view calls are swallowed, leaving the background as it was.
        try{
            if(bitmap == null){
                // placeholderEnabled is read when this runs, not when the request was queued.
                view.setBackgroundColor(loader.placeholderEnabled ? ThemeColors.darkBackground : Color.TRANSPARENT);
            }else{
                view.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap, 32));
            }
        }catch(Exception ex){}
    }
}
