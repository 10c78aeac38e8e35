/*
 * Builds artwork thumbnails off the UI thread and keeps them in a memory cache sized to one eighth
 * of the app's memory class. A single lower-priority worker thread pops requests from the shared
 * stack, calls loadArtwork, caches results by path and hands them to the UI thread. The stack's
 * requests list is the lock and wait object shared with that worker.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

public final class ArtworkLoader {
	int thumbnailSize;
	Activity activity;
	/**
	 * Shown by ArtworkUpdateTask when a load returns null.
	 */
	int placeholderColor = ThemeColors.darkBackground;
	private ArtworkLoaderThread loaderThread;
	ArtworkRequestStack requestStack;
	LruCache<String, Bitmap> memoryCache;
	boolean supportsByteCount = false;
	
	public ArtworkLoader(Activity activity, int tSize){
		loaderThread = new ArtworkLoaderThread(this);
		requestStack = new ArtworkRequestStack(this);
		loaderThread.setPriority(Thread.NORM_PRIORITY-1);
		// Read by the cache's sizeOf to choose a byte-count query over rowBytes times height.
		supportsByteCount = Build.VERSION.SDK_INT >= 12 ? true : false;
		boolean supportsAllocationByteCount = Build.VERSION.SDK_INT >= 19 ? true : false;
		ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Memory class is in megabytes; e.g. 64 gives 64*1024*1024/8 = 8,388,608 bytes for the
		// cache.
		int memSize = (am.getMemoryClass() * 1024 * 1024) / 8;
		thumbnailSize = tSize;
		memoryCache = new ArtworkLruCache(this, memSize, supportsAllocationByteCount);
		this.activity = activity;
	}
	/**
	 * pause and trimMemory must not be called after this, since they dereference the fields it
	 * nulls.
	 */
	final void shutdown(){
		loaderThread.interrupt();
        activity = null;
        requestStack.requests.clear();
        requestStack = null;
        loaderThread = null;
        memoryCache.evictAll();
        memoryCache = null;
	}
	
	/**
	 * Drops the requests still waiting; the one being built finishes.
	 */
	final void pause(){
		synchronized (requestStack.requests) {
			requestStack.requests.clear();
		}
	}

	final void destroy(){
		shutdown();
	}

	final void trimMemory(){
		memoryCache.evictAll();
	}
	
	final Bitmap loadArtwork(String fileName, int tSize) {
		Bitmap result = null;
		try {
			StateHolder stateHolder = new StateHolder();
			// A titled image comes first; the artist mosaic is tried only when that returns null,
			// and any exception yields null.
			result = StateHolder.createTitledImage(activity, fileName, tSize, tSize, false);
			if(result == null){
				result = StateHolder.createArtistMosaic(activity, fileName, tSize);
			}
		} catch(Exception err) {
			result = null;
		}
		return result;
	}
}
