/*
 * Background worker for ColorPlaceholderLoader: it waits on the shared request stack, pops the
 * newest request, loads and caches its bitmap by URL, and posts a setter to the UI thread if the
 * view still wants it. Interruption ends the loop.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.graphics.Bitmap;

final class ColorLoaderThread extends Thread{
    final ColorPlaceholderLoader loader;

    private ColorLoaderThread(final ColorPlaceholderLoader loaderr){
        super();
        loader = loaderr;
    }

    @Override
    public final void run() {
        // An interrupt during wait throws InterruptedException, which the outer catch absorbs,
        // ending the thread.
        try{
            ColorImageRequest request = null;
            while(true){
                synchronized(loader.requestStack.requests){
                    if(loader.requestStack.requests.size() == 0)
                        loader.requestStack.requests.wait();
                }
                if(loader.requestStack.requests.size() != 0){
                    synchronized(loader.requestStack.requests){
                        // Re-checked under the lock because cancelForView or clear on the UI
                        // thread can empty the stack after the unlocked size test.
                        if(loader.requestStack.requests.size() == 0)
                            continue;
                        request = (ColorImageRequest)(loader.requestStack.requests.pop());
                    }
                    if(Thread.interrupted())
                        break;
                    Bitmap bmp = loader.loadBitmap(request.url);
                    if(bmp != null)
                        loader.memoryCache.put(request.url, bmp);
                    Object tag = request.view.getTag();
                    // A recycled view whose tag now names another URL is left untouched; the
                    // bitmap stays cached anyway.
                    if(tag != null && tag.equals(request.url)){
                        ColorBitmapSetter bd = new ColorBitmapSetter(loader, bmp, request.view);
                        loader.activity.runOnUiThread(bd);
                    }
                }
                if(Thread.interrupted())
                    break;
            }
        }catch(Exception ex){}
    }

    ColorLoaderThread(final ColorPlaceholderLoader loaderr, final byte k) {
        this(loaderr);
    }
}
