/*
 * Shows remote images, decoded by MusicInfoUtils.createSquareThumbnail at imageSize, as view
 * backgrounds. displayImage uses the URL-keyed memory cache or shows darkBackground and queues a
 * request for loaderThread, started on the first miss, which calls loadBitmap; loadBitmap tries
 * the disk cache file before downloading into it. destroy ends the thread and nulls every field.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;


public final class PlainImageLoader {
    private int imageSize = 0;
    LruCache<String, Bitmap> memoryCache;
    private CacheManager diskCache;
    private PlainLoaderThread loaderThread = new PlainLoaderThread(this, (byte) 0);
    PlainRequestStack requestStack = new PlainRequestStack(this, (byte) 0);    //stack of images to download
    Activity activity;

    public PlainImageLoader(Activity ui, int imgSize) {
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        diskCache = new CacheManager(ui.getApplicationContext(), false);
        imageSize = imgSize;
        activity = ui;
        // A memory class of 64 gives 67108864 bytes; a quarter, 16777216, is the cache budget.
        final int maxMemory = ((ActivityManager)ui.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1024 * 1024;
        memoryCache = new PlainBitmapCache(this, maxMemory / 4, Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

    }

    public final void displayImage(String url, View view){
        if(url == null){
            view.setBackgroundColor(ThemeColors.darkBackground);
        }else{
            Bitmap bitmap = memoryCache.get(url);
            if(bitmap != null){
                // Cache hits use PlainBitmapDrawable, while results arriving from the thread use
                // AlphaFadeBitmapDrawable.
                view.setBackgroundDrawable(new PlainBitmapDrawable(bitmap));
            }else{
                view.setBackgroundColor(ThemeColors.darkBackground);
                // Drops queued requests still aimed at this view, so only its newest URL is
                // fetched.
                requestStack.cancelForView(view);
                PlainImageRequest br = new PlainImageRequest(this, url, view);
                // The stack's monitor must be held to push and to call notifyAll for the waiting
                // thread.
                synchronized (requestStack.requests){
                    requestStack.requests.push(br);
                    requestStack.requests.notifyAll();
                }
                // Started lazily; once running its state is no longer NEW, so it is never started
                // twice.
                if(loaderThread.getState() == Thread.State.NEW)
                    loaderThread.start();
            }
        }
    }

    final Bitmap loadBitmap(String url){
        File f = diskCache.getFile(url);
        Bitmap b = MusicInfoUtils.createSquareThumbnail(f, imageSize, 1);
        if(b != null)
            return b;
        b = null;
        try{
            HttpURLConnection c = (HttpURLConnection)(new URL(url)).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            // The inner finally disconnects before decoding, even if saving throws; the outer
            // catch then returns null.
            try{
                MusicInfoUtils.saveStream(c.getInputStream(), f);
            }finally{
                c.disconnect();
            }
            // Decodes the freshly written file so network and disk paths build bitmaps the same
            // way.
            b = MusicInfoUtils.createSquareThumbnail(f, imageSize, 1);
            return b;
        }catch(Exception ex){
            return null;
        }
    }

    /**
     * Interrupt first so the waiting thread wakes and exits; the loader is unusable after this.
     */
    public final void destroy(){
        loaderThread.interrupt();
        requestStack.requests.clear();
        requestStack = null;
        loaderThread = null;
        diskCache = null;
        memoryCache.evictAll();
        memoryCache = null;
        activity = null;
    }

    /**
     * Empties the memory cache only; disk files stay, so later misses reload from disk.
     */
    public final void clearMemory(){
        memoryCache.evictAll();
    }
}
