/*
 * Loads square thumbnails on a fixed pool of one thread per processor and applies them as view
 * backgrounds. displayImage tags the view with the key, shows a cached bitmap at once or paints
 * the placeholder and queues a LoadTask. The pool's priority queue orders tasks by
 * LoadTask.compareTo, which puts newer tasks first. LoadTask calls loadBitmap and posts results
 * through the handler.
 */
package app.obdevan.and.wpmusicfree;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorImageLoader {
	private int imageSize;
	int sampleSize = 1;
	int placeholderColor = ThemeColors.darkBackground;
	int cornerRadius = 16;
	boolean supportsByteCount = false;
	boolean showErrorImage = true;
	LruCache<Object, Bitmap> memoryCache;
	private CacheManager diskCache;
	private ThreadPoolExecutor executor;
	Handler handler;
	private static int processorCount;
	
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	static {
		processorCount = Runtime.getRuntime().availableProcessors();
	}
	
	public ExecutorImageLoader(Context act, int imageSize) {
		this.imageSize = imageSize;
		// Bound to the looper of the constructing thread, so the loader must be built on the UI
		// thread for posted results to reach views.
		handler = new Handler();
		// Core and maximum sizes are equal, so extra tasks wait in the unbounded priority queue
		// rather than adding threads.
		executor = new ThreadPoolExecutor(processorCount, processorCount, 1L, keepAliveUnit, new PriorityBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
		// BitmapApplyTask also reads this flag to choose its drawable.
		supportsByteCount = Build.VERSION.SDK_INT > 14 ? true : false;
		boolean allocateTypeCount = Build.VERSION.SDK_INT >= 19 ? true : false;
		ActivityManager am = (ActivityManager)act.getSystemService(act.ACTIVITY_SERVICE);
		// e.g. a memory class of 128 gives 16,777,216 bytes.
		int memSize = (am.getMemoryClass() * 1024 * 1024) / 8;
		memoryCache = new ExecutorBitmapLruCache(this, memSize, allocateTypeCount);
		diskCache = new CacheManager(act.getApplicationContext(), true);
	}
	
	/**
	 * shutdownNow interrupts running tasks and drops queued ones; removing handler callbacks drops
	 * results posted but not yet applied.
	 */
	public final void shutdown(){
		executor.shutdownNow();
		executor = null;
		diskCache = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		memoryCache.evictAll();
		memoryCache = null;
	}
	
	final void trimMemory(){
		memoryCache.evictAll();
	}
	/**
	 * Sets image to view. Some of the main threading occurs here
	 */
	public final void displayImage(Object url, View imageView){
		// Set first, even for null, so tasks queued for an older key see the mismatch and skip.
		imageView.setTag(url);
		if(url == null) {
			imageView.setBackgroundColor(placeholderColor);
			return;
		}
		Bitmap bmp = memoryCache.get(url);
		if(bmp != null){
			imageView.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
		else {
			imageView.setBackgroundColor(placeholderColor);
            LoadTask task = new LoadTask(this, url, imageView); 
            executor.execute(task);
		}
	}
	/**
	 * Returns the thumbnail from the disk file when one can be made. If that step throws, returns
	 * a placeholder-colored square when showErrorImage is set, else null. Otherwise downloads the
	 * URL into the file and retries; a failed download returns null.
	 */
	final Bitmap loadBitmap(Object key){
		String url;
		File f;
		Bitmap b;
		try{
			url = String.valueOf(key);
			f = diskCache.getFile(url);
			b = MusicInfoUtils.createSquareThumbnail(f, imageSize, sampleSize);
			if(b != null)
	            return b;
		} catch (Exception err){
			if (showErrorImage) {
				// RGB_565 is enough for one flat color at 2 bytes per pixel.
				b = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.RGB_565);
				Canvas c = new Canvas(b);
				c.drawColor(placeholderColor);
				return b;
			}
			return null;
		}
	 
        //from web
		HttpURLConnection c = null;
		try {
        	java.net.URL u = new URL(url);
        	c = (HttpURLConnection) u.openConnection();
    		// Eight-second connect and read limits keep a stalled download from holding a pool
    		// thread for long.
    		c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            MusicInfoUtils.saveStream(c.getInputStream(), f);
            b = MusicInfoUtils.createSquareThumbnail(f, imageSize, sampleSize);
		} catch (Exception err){
		} finally {
			if (c != null)
				c.disconnect();
		}
        return b;
	}
}
