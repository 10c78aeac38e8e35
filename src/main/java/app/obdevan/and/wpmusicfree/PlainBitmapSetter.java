/*
 * Posted by PlainLoaderThread to set a view's background to a fetched bitmap, or to
 * ThemeColors.darkBackground when loading failed; exceptions from the view are swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.view.View;

final class PlainBitmapSetter implements Runnable{
    private final Bitmap bitmap;
    private final View view;
    final PlainImageLoader loader;

    PlainBitmapSetter(final PlainImageLoader imageLoader, Bitmap b, View v){
        loader = imageLoader;
        bitmap = b;
        view = v;
    }

    @Override
    public final void run() {
        try{
            if(bitmap == null){
                view.setBackgroundColor(ThemeColors.darkBackground);
            }else{
                view.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap, 32));
            }
        }catch(Exception ex){}
    }
}
