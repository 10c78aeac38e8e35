/*
 * UI-thread runnable posted by LoaderThread: a failed load hides the view or restores sk_back
 * depending on hidePlaceholder; otherwise it sets the bitmap background and, with hidePlaceholder
 * set, makes the view visible again.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.view.View;

final class ViewBitmapSetter implements Runnable{
    private final Bitmap bitmap;
    private final View view;
    final EventLoader loader;

    ViewBitmapSetter(final EventLoader imageLoader, Bitmap b, View v){
        loader = imageLoader;
        bitmap = b;
        view = v;
    }

    @Override
    public final void run() {
        try{
            if(bitmap == null){
                if(loader.hidePlaceholder)
                    view.setVisibility(View.GONE);
                else
                    view.setBackgroundResource(R.drawable.sk_back);
            }else{
                view.setBackgroundDrawable(new PlainBitmapDrawable(bitmap));
            }
            if(bitmap != null && loader.hidePlaceholder)
                view.setVisibility(View.VISIBLE);
        }catch(Exception ex){}
    }
}
