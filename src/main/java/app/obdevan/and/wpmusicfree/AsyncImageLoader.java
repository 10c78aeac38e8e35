package app.obdevan.and.wpmusicfree;

import android.app.ActivityManager;
import android.graphics.Bitmap;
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

/**
 * The Class AsyncImageLoader.
 */
public final class AsyncImageLoader {

	/**
	 * Supplies the target imageSize and the memory class used to size the cache.
	 */
	final ArtistImageGallery gallery;

	/** API level flags for the bitmap size queries. */
	boolean hasByteCountApi, hasAllocationByteCountApi;

	/** The processors. */
	private int poolSize = Runtime.getRuntime().availableProcessors();

	private final int maxPoolSize = 1;

	/** time unit. */
	private final TimeUnit timeUnit = TimeUnit.SECONDS;

	/** handler. */
	Handler mainHandler = new Handler();

	/** executor service. */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize,
			poolSize, 1l, timeUnit, new PriorityBlockingQueue<Runnable>(),
			Executors.defaultThreadFactory());

	/**
	 * Instantiates a new async image loader.
	 */
	public AsyncImageLoader(ArtistImageGallery gallery) {
		this.gallery = gallery;
		// Gates for getByteCount (API 14) and getAllocationByteCount (API 19) used by
		// BitmapMemoryCache.
		hasByteCountApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		hasAllocationByteCountApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		int memClass = ((ActivityManager) (gallery
				.getSystemService(ArtistImageGallery.ACTIVITY_SERVICE)))
				.getMemoryClass();

		// One eighth of the per-app heap class in bytes, e.g. memClass 64 gives 8,388,608 bytes.
		int memoryCacheSize = 1024 * 1024 * memClass / 8;
		bitmapCache = new BitmapMemoryCache(this, memoryCacheSize);
		diskCache = new CacheManager(gallery.getApplicationContext(), false);
	}

	/** The bitmap cache. */
	LruCache<Object, Bitmap> bitmapCache;

	/** The cache manager. */
	private CacheManager diskCache;

	/** Release the executors and handlers. */
	public final void release() {
		// Executor, handler and caches are nulled, so the loader cannot be used after this.
		executor.shutdownNow();
		executor = null;
		diskCache = null;
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
		bitmapCache.evictAll();
		bitmapCache = null;
	}

	final void clearCache() {
		bitmapCache.evictAll();
	}

	/**
	 * Display image using the View's tag as a unique key.
	 * 
	 * @param key
	 *            The key.
	 * @param view
	 *            The view.
	 */
	public final void displayImage(Object key, View view) {
		// The tag is set first, even for a null key; load tasks compare against it, so a view
		// rebound to another key drops results of the older request.
		view.setTag(key);

		if (key != null) {
			Bitmap bitmap = bitmapCache.get(key);
			if (bitmap != null) {
				// Memory hits show at once without a fade; misses get a dark placeholder until
				// loaded.
				view.setBackgroundDrawable(new PlainBitmapDrawable(bitmap));
			} else {
				view.setBackgroundColor(ThemeColors.darkBackground);
				BitmapLoadTask task = new BitmapLoadTask(this, key, view);
				// The pool has one thread per processor and a priority queue ordered by
				// BitmapLoadTask.compareTo, so newest requests run first.
				executor.execute(task);
			}
		} else {
			view.setBackgroundColor(ThemeColors.darkBackground);
		}
	}

	/**
	 * Load bitmap.
	 * 
	 * @param key
	 *            the key
	 * @return the bitmap
	 */
	final Bitmap loadBitmap(final Object key) {

		// Runs on a pool thread: disk file first, else download into that file, then decode and
		// scale; returns null on any failure.
		Bitmap temp, bitmap = null;

		try {
			// The key's string form is both the download URL and the disk-cache file key.
			final String url = String.valueOf(key);
			final File file = diskCache.getFile(url);

			temp = MusicInfoUtils.decodeSampledBitmap(file, gallery.imageSize);

			if (temp != null) // do we have a previously downloaded image
			{
				// create a scaled image
				bitmap = Bitmap.createScaledBitmap(temp, gallery.imageSize,
						gallery.imageSize, true);

				// createScaledBitmap can return its source when the size already matches, so only
				// a distinct source is recycled.
				if (bitmap != temp) {
					temp.recycle();
				}
			} else {

				// no scaled bitmap rip from the web and create the scaled
				// bitmap
				final HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				// 8 s connect and read timeouts keep a stalled server from holding a pool thread
				// indefinitely.
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				try {
					// Bytes go to the cache file so the next load is served from disk.
					MusicInfoUtils.saveStream(conn.getInputStream(), file);
				} finally {
					conn.disconnect();
				}

				temp = MusicInfoUtils.decodeSampledBitmap(file,
						gallery.imageSize);
				if (temp != null) {
					bitmap = Bitmap.createScaledBitmap(temp, gallery.imageSize,
							gallery.imageSize, true);

					if (bitmap != temp) {
						temp.recycle();
					}

				}
			}
		} catch (Exception e) {
		}

		return bitmap;
	}

}
