/*
 * Shows remote images as view backgrounds, scaled to the constructor's width and drawn into a
 * width × height bitmap. displayImage uses the URL-keyed memory cache or shows darkBackground,
 * drops older queued requests for the view, pushes an ArtRequest onto requestStack.stack and
 * starts loaderThread on the first miss; loadBitmap reads the disk cache file first and downloads
 * into it otherwise.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public final class ScaledImageLoader {
    LruCache<String, Bitmap> memoryCache;
    private CacheManager diskCache;
    private ArtLoaderThread loaderThread = new ArtLoaderThread(this, (byte) 0);
    private int width, height;
    RequestStack3 requestStack = new RequestStack3(this, (byte) 0);    //stack of images to download
    Activity activity;
    /**
     * Becomes inSampleSize; since the output size comes from the full bounds, raising it lowers
     * decode memory without changing the result's dimensions.
     */
    int sampleSize = 1;

    public ScaledImageLoader(Activity ui, int w, int h) {
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        diskCache = new CacheManager(ui.getApplicationContext(), false);
        width = w;
        height = h;
        activity = ui;
        final int maxMemory = ((ActivityManager)ui.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()
                * 1024 * 1024;
        memoryCache = new ScaledBitmapCache(this, maxMemory / 4, Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

    }

    public final void displayImage(String url, View view){
        if(url == null){
            view.setBackgroundColor(ThemeColors.darkBackground);
        }else{
            Bitmap bitmap = memoryCache.get(url);
            if(bitmap != null){
                view.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap, 32));
            }else{
                view.setBackgroundColor(ThemeColors.darkBackground);
                requestStack.removeEntriesFor(view);
                ArtRequest br = new ArtRequest(this, url, view);
                synchronized (requestStack.stack){
                    requestStack.stack.push(br);
                    requestStack.stack.notifyAll();
                }
                if(loaderThread.getState() == Thread.State.NEW)
                    loaderThread.start();
            }
        }
    }

    final Bitmap loadBitmap(String url){
        File f = diskCache.getFile(url);
        // A missing cache file makes FileInputStream throw inside decodeScaled, which returns null
        // and leads to the download.
        Bitmap b = decodeScaled(f, width, height);
        if(b != null)
            return b;
        b = null;
        HttpURLConnection c = null;
        try{
            c = (HttpURLConnection)(new URL(url)).openConnection();
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            MusicInfoUtils.saveStream(c.getInputStream(), f);
            b = decodeScaled(f, width, height);
            return b;
        }catch(Exception ex){
            return null;
        }finally{
            // c is null here only if URL parsing or openConnection threw.
            if(c != null)
                c.disconnect();
        }
    }

    // scales the image to the target width and centres it vertically in a sizeW x sizeH bitmap
    private Bitmap decodeScaled(File file, int sizeW, int sizeH) {
        Bitmap b;
        // Any Exception, including the NullPointerException when decoding yields null, and
        // OutOfMemoryError both give null.
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            o.inDither = true;
            // Bounds-only pass fills outWidth and outHeight without pixels, so the stream is
            // reopened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream s = new FileInputStream(file);
            BitmapFactory.decodeStream(s, null, o);
            IOUtils.closeQuietly(s);
            int o_width = o.outWidth, o_height = o.outHeight;
            // Fits the width: sizeW 480 on a 1200×800 image gives 0.4 and a 480×320 result.
            double scale = (double)sizeW / o_width;
            o.inSampleSize = sampleSize;
            o.inJustDecodeBounds = false;
            o.inPurgeable = true;
            s = new FileInputStream(file);

                Bitmap b3 = BitmapFactory.decodeStream(s, null, o);
                IOUtils.closeQuietly(s);
                if(b3 != null){
                    Bitmap rs = Bitmap.createScaledBitmap(b3, (int)(o_width * scale), (int)(o_height * scale), true);
                    // createScaledBitmap can return its input when the size is unchanged;
                    // recycling it then would destroy the result.
                    if(!rs.equals(b3))
                        b3.recycle();
                    b3 = rs;
                }
            Bitmap b2 = Bitmap.createBitmap(sizeW, sizeH, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b2);
            Matrix tx = new Matrix();
            // Unary minus binds before >>, so 320 rows give -160; adding 800>>1 = 400 puts the top
            // at 240. Taller images lose equal rows top and bottom.
            tx.setTranslate(0, -b3.getHeight()>>1);
            tx.postTranslate(0, sizeH>>1);
            c.drawBitmap(b3, tx, new Paint(Paint.FILTER_BITMAP_FLAG));
            // The scaled copy is released once drawn; b2 alone is returned.
            b3.recycle();
            b = b2;
        }catch (Exception ignored) { b = null;}
        catch (OutOfMemoryError ignored) { b = null;}

        return b;
    }

    /**
     * Interrupting before clearing lets a thread waiting on the stack exit; nothing may be used
     * after the fields are nulled.
     */
    public final void destroy(){
        loaderThread.interrupt();
        requestStack.stack.clear();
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
}
