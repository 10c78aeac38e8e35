/*
 * Worker that drains PlainImageLoader's request stack: wait while empty, pop the newest under the
 * lock, load, cache non-null bitmaps by URL, then post a PlainBitmapSetter if the view's tag still
 * equals the URL.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.graphics.Bitmap;

final class PlainLoaderThread extends Thread{
    final PlainImageLoader loader;

    private PlainLoaderThread(final PlainImageLoader loaderr){
        super();
        loader = loaderr;
    }

    @Override
    public final void run() {
        try{
            PlainImageRequest request = null;
            while(true){
                synchronized(loader.requestStack.requests){
                    if(loader.requestStack.requests.size() == 0)
                        loader.requestStack.requests.wait();
                }
                // This unlocked size check is only a hint; the locked re-check below decides.
                if(loader.requestStack.requests.size() != 0){
                    synchronized(loader.requestStack.requests){
                        if(loader.requestStack.requests.size() == 0)
                            continue;
                        request = (PlainImageRequest)(loader.requestStack.requests.pop());
                    }
                    // Interrupts are checked before and after each load; Thread.interrupted clears
                    // the flag as it reads it.
                    if(Thread.interrupted())
                        break;
                    Bitmap bmp = loader.loadBitmap(request.url);
                    if(bmp != null)
                        loader.memoryCache.put(request.url, bmp);
                    // Even when the view has moved on, the loaded bitmap stays in the cache.
                    Object tag = request.view.getTag();
                    if(tag != null && tag.equals(request.url)){
                        PlainBitmapSetter bd = new PlainBitmapSetter(loader, bmp, request.view);
                        loader.activity.runOnUiThread(bd);
                    }
                }
                if(Thread.interrupted())
                    break;
            }
        }catch(Exception ex){}
    }

    PlainLoaderThread(final PlainImageLoader loaderr, final byte k) {
        this(loaderr);
    }
}
