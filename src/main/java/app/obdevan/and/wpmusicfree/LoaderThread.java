/*
 * Background worker for EventLoader: it blocks on the shared request stack, pops the newest
 * request, loads it with loadBitmap, caches a non-null result under the key's hashCode, and posts
 * a ViewBitmapSetter when the view's tag still equals the key.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.graphics.Bitmap;

final class LoaderThread extends Thread{
    final EventLoader loader;

    private LoaderThread(final EventLoader loaderr){
        super();
        loader = loaderr;
    }

    @Override
    public final void run() {
        // destroy's interrupt during wait raises InterruptedException, which the catch swallows,
        // ending run.
        try{
            ImageRequest2 request = null;
            while(true){
                //thread waits until there are images in the queue
                synchronized(loader.requestStack.requests){//pause the thread if there are no more items to process
                    if(loader.requestStack.requests.size() == 0)
                        loader.requestStack.requests.wait();
                }
                if(loader.requestStack.requests.size() != 0){
                    // Second check under the lock: cancelForView or clear from the UI thread may
                    // have emptied the stack since the unlocked size test.
                    synchronized(loader.requestStack.requests){
                        if(loader.requestStack.requests.size() == 0)
                            continue;
                        // Stack order is LIFO, so the most recently displayed view loads first.
                        request = (ImageRequest2)(loader.requestStack.requests.pop());//get the request to be processed
                    }
                    if(Thread.interrupted())
                        break;
                    Bitmap bmp = loader.loadBitmap(request.url);
                    if(bmp != null)
                        loader.memoryCache.put(request.url.hashCode(), bmp);
                    Object tag = request.view.getTag();
                    if(tag != null && tag.equals(request.url)){
                        ViewBitmapSetter bd = new ViewBitmapSetter(loader, bmp, request.view);
                        Activity a = loader.activity;
                        a.runOnUiThread(bd);
                    }
                }
                if(Thread.interrupted())
                    break;
            }
        }catch(Exception ex){}
    }

    LoaderThread(final EventLoader loaderr, final byte k) {
        this(loaderr);
    }
}
