/*
 * Shows remote images as view backgrounds behind a colour placeholder. displayImage answers from
 * the memory cache or queues a request on requestStack and starts loaderThread on the first miss;
 * that thread calls loadBitmap, which reads the disk cache file or downloads into it. The stack,
 * cache and activity are shared with the thread, and destroy must be the last call.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ColorPlaceholderLoader {
    LruCache<String, Bitmap> memoryCache;
    private CacheManager diskCache;
    private ColorLoaderThread loaderThread = new ColorLoaderThread(this, (byte) 0);
    /**
     * Chooses ThemeColors.darkBackground over transparent for every placeholder, here and in
     * ColorBitmapSetter.
     */
    boolean placeholderEnabled = true;
    ColorRequestStack requestStack = new ColorRequestStack(this, (byte) 0);    //stack of images to download
    Activity activity;

    public ColorPlaceholderLoader(Activity ui, boolean enablePlaceholder) {
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        diskCache = new CacheManager(ui.getApplicationContext(), false);
        activity = ui;
        placeholderEnabled = enablePlaceholder;
        // getMemoryClass is in megabytes; a class of 64 gives 67108864 bytes, so the cache gets a
        // quarter, 16777216.
        final int maxMemory = ((ActivityManager)ui.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1024 * 1024;
        memoryCache = new ColorBitmapCache(this, maxMemory / 4, Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

    }

    public final void displayImage(String url, View view){
        if(url == null){
            // A null URL queues nothing and just sets the placeholder colour.
            view.setBackgroundColor(placeholderEnabled ? ThemeColors.darkBackground : Color.TRANSPARENT);
        }else{
            Bitmap bitmap = memoryCache.get(url);
            if(bitmap != null){
                view.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap, 32));
            }else{
                view.setBackgroundColor(placeholderEnabled ? ThemeColors.darkBackground : Color.TRANSPARENT);
                // Earlier pending requests for this view are dropped so a reused view fetches only
                // its newest URL.
                requestStack.cancelForView(view);
                ColorImageRequest br = new ColorImageRequest(this, url, view);
                // Push and notify share the monitor the loader thread waits on, so it wakes for
                // this request.
                synchronized (requestStack.requests){
                    requestStack.requests.push(br);
                    requestStack.requests.notifyAll();
                }
                // Started lazily on the first miss; later calls see a non-NEW state and skip
                // start.
                if(loaderThread.getState() == Thread.State.NEW)
                    loaderThread.start();
            }
        }
    }

    /**
     * Runs on the loader thread: returns the decoded disk-cache file if present, otherwise
     * downloads into that file and decodes it, or null on any exception.
     */
    final Bitmap loadBitmap(String url){
        File f = diskCache.getFile(url);
        Bitmap b = MusicInfoUtils.decodeBitmap(f);
        if(b != null)
            return b;
        b = null;
        HttpURLConnection c = null;
        try{
            c = (HttpURLConnection)(new URL(url)).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            MusicInfoUtils.saveStream(c.getInputStream(), f);
            b = MusicInfoUtils.decodeBitmap(f);
            return b;
        }catch(Exception ex){
            return null;
        }finally{
            if(c != null)
                c.disconnect();
        }
    }

    /**
     * Interrupting first lets the thread leave its wait; afterwards the fields are null, so no
     * other method may be called.
     */
    public final void destroy(){
        loaderThread.interrupt();
        memoryCache.evictAll();
        memoryCache = null;
        requestStack.requests.clear();
        requestStack = null;
        loaderThread = null;
        diskCache = null;
        activity = null;
    }

    /**
     * Frees memory entries only; disk files remain for later misses.
     */
    public final void clearMemory(){
        memoryCache.evictAll();
    }
}
