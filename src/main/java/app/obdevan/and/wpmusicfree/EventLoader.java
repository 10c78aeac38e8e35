/*
 * Loads artist images from Last.fm into view backgrounds. displayImage serves memory-cache hits at
 * once, otherwise shows a placeholder, queues a request and starts loaderThread, which calls
 * loadBitmap; loadBitmap checks the disk cache, then looks up the artist, downloads its
 * extra-large image and thumbnails it. hidePlaceholder swaps the sk_back placeholder for hiding
 * the view.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;
import android.view.View;

import de.umass.lastfm.Artist;
import de.umass.lastfm.ImageSize;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public final class EventLoader {
    private int imageSize = 0;
    /**
     * Keyed by the string's hashCode; the put in LoaderThread and the get here must use the same
     * key form.
     */
    LruCache<Integer, Bitmap> memoryCache;
    private CacheManager diskCache;
    private LoaderThread loaderThread = new LoaderThread(this, (byte) 0);
    RequestStack2 requestStack = new RequestStack2(this, (byte) 0);    //stack of images to download
    Activity activity;
    /**
     * When true, a missing image sets the view GONE instead of showing sk_back; showPlaceholder
     * clears it.
     */
    boolean hidePlaceholder = false;

    public EventLoader(Activity ui, int imgSize) {
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        diskCache = new CacheManager(ui.getApplicationContext(), false);
        imageSize = imgSize;
        activity = ui;
        final int maxMemory = ((ActivityManager)ui.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1024 * 1024;
        memoryCache = new BitmapLruCache2(this, maxMemory / 4, Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

    }

    public final void displayImage(String url, View view){
        if(url == null){
            if(hidePlaceholder)
                view.setVisibility(View.GONE);
            else
                view.setBackgroundResource(R.drawable.sk_back);
        }else{
            Bitmap bitmap = memoryCache.get(url.hashCode());
            if(bitmap != null){
                view.setBackgroundDrawable(new PlainBitmapDrawable(bitmap));
                // A cache hit undoes any earlier GONE set because of this flag.
                if(hidePlaceholder)
                    view.setVisibility(View.VISIBLE);
            }else{
                if(hidePlaceholder)
                    view.setVisibility(View.GONE);
                else
                    view.setBackgroundResource(R.drawable.sk_back);
                // Drops older queued requests for this view so it only fetches its newest key.
                requestStack.cancelForView(view);
                ImageRequest2 br = new ImageRequest2(this, url, view);
                synchronized (requestStack.requests){
                    requestStack.requests.push(br);
                    requestStack.requests.notifyAll();
                }
                // The thread is started on the first miss only; later calls find it past NEW.
                if(loaderThread.getState() == Thread.State.NEW)
                    loaderThread.start();
            }
        }
    }

    /**
     * Same as displayImage: the key is an image URL or an artist name, and the view's tag must
     * equal it for the result to be shown.
     */
    public final void loadInto(String url, View view){
        displayImage(url, view);
    }

    final Bitmap loadBitmap(String url){
        try{
            File f = diskCache.getFile(url);
            Bitmap b = null;
            // The disk file is keyed by the name passed in, not the resolved image URL, so a later
            // call finds it without another lookup.
            if(f.exists()){
                b = MusicInfoUtils.createSquareThumbnail(f, imageSize, 1);
                if(b != null)
                    return b;
            }
            // Any exception from the lookup, download or decode is caught below and yields null.
            Artist a = Artist.getInfo(url, "YOUR_LASTFM_API_KEY");
            // The parameter is reused to hold the image URL to download.
            url = a.getImageURL(ImageSize.EXTRALARGE);

            HttpURLConnection c = (HttpURLConnection)(new URL(url)).openConnection();
            // The inner finally disconnects even if saving the stream throws.
            try{
                c.setConnectTimeout(8000);
                c.setReadTimeout(8000);
                MusicInfoUtils.saveStream(c.getInputStream(), f);
            }finally{
                c.disconnect();
            }
            b = MusicInfoUtils.createSquareThumbnail(f, imageSize, 1);
            return b;
        }catch(Exception ex){
            return null;
        }
    }

    /**
     * Interrupt first so a thread blocked in wait wakes and exits; the loader cannot be used
     * afterwards because its fields become null.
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

    public final void clearMemory(){
        memoryCache.evictAll();
    }

    /**
     * Resets the flag; it affects displays and setter runs from then on.
     */
    public final void showPlaceholder(){
        hidePlaceholder = false;
    }
}
