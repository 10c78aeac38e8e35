/*
 * Loads thumbnails into view backgrounds on one lower-priority worker thread and keeps them in a
 * cache of a quarter of the memory class. displayImage serves a cached bitmap of the right width
 * or queues a request, notifying the worker that waits on the stack's requests list. loadBitmap
 * tries the disk cache first and downloads the URL into the cache file only when decoding fails.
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


public final class ImageLoader4 {
	private int thumbnailSize;
	int sampleSize = 2;
	private ImageLoaderThread2 loaderThread;
	RequestStack4 requestStack;
	LruCache<String, Bitmap> memoryCache;
	private CacheManager diskCache;
	Activity activity;
	public ImageLoader4(Activity act, int thumbnailSize) {
		requestStack = new RequestStack4(this);
		loaderThread = new ImageLoaderThread2(this);
		ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
		int memSize = am.getMemoryClass();
		// Memory class is in megabytes; e.g. 64 gives 16,777,216 bytes.
		memSize = (memSize * 1024 * 1024) / 4;
		boolean us = Build.VERSION.SDK_INT > 14 ? true : false;
		boolean ba = Build.VERSION.SDK_INT >= 19 ? true : false;
		memoryCache = new BitmapLruCache3(this, memSize, us, ba);
		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		activity = act;
		diskCache = new CacheManager(act.getApplicationContext(), true);
		this.thumbnailSize = thumbnailSize;
	}
	final void shutdown(){
		requestStack.requests.clear();
		requestStack = null;
		loaderThread.interrupt();
		loaderThread = null;
		activity = null;
		diskCache = null;
		memoryCache.evictAll();
		memoryCache = null;
	}
	
	final void trimMemory(){
		memoryCache.evictAll();
	}
	/**
	 * Sets image to view. Some of the main threading occurs here
	 */
	public final void displayImage(String url, View imageView){
		if(url == null) {
			imageView.setBackgroundResource(0);
			return;
		}
		Bitmap bmp = memoryCache.get(url);
		// A cached bitmap of another width counts as a miss and is reloaded.
		if(bmp!=null && bmp.getWidth() == thumbnailSize){
			imageView.setBackgroundDrawable(new BitmapBackground(bmp));
		}
		else {
			// Drops queued requests for this view so only its newest URL is loaded.
			requestStack.cancelRequests(imageView);
			ImageRequest3 request = new ImageRequest3(this, url, imageView); 
			synchronized(requestStack.requests){
				requestStack.requests.push(request);
				requestStack.requests.notifyAll();
			}
			// A thread can be started only once, hence the NEW check on each miss.
			if(loaderThread.getState() == Thread.State.NEW)
				loaderThread.start();
			// The worker applies its result only when the view's tag equals the URL, and this
			// method sets no tag, so callers must tag the view themselves.
			imageView.setBackgroundResource(0);
		}
	}
	final Bitmap loadBitmap(String url){
		Bitmap b = null;
		File f = diskCache.getFile(url);
		
		//from SD cache
		b = MusicInfoUtils.decodeScaledBitmap(f, thumbnailSize, sampleSize);
		if(b != null)
            return b;
 
        //from web
        try {
        	java.net.URL u = new URL(url);
        	HttpURLConnection c = (HttpURLConnection) u.openConnection();
    		// Three-second connect and eight-second read limits; any failure returns null.
    		c.setConnectTimeout(3000);
            c.setReadTimeout(8000);
            try {
                MusicInfoUtils.saveStream(c.getInputStream(), f);
            } finally {
                c.disconnect();
            }
            b = MusicInfoUtils.decodeScaledBitmap(f, thumbnailSize, sampleSize);
            return b;
        } catch (Exception ex){
           return null;
        }
	}
}
