/*
 * Loads gallery images through a memory cache, then a disk cache, then HTTP. display() shows a
 * cached bitmap at once along with its pixel size. Otherwise it shows a placeholder, queues a
 * request on queue.pending and wakes the fetch thread, starting it on first use. loadBitmap reads
 * the disk file or downloads it into that file. shutdown() stops the thread and empties the queue
 * and the memory cache, after which the loader cannot be used.
 */
package app.obdevan.and.wpmusicfree;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;


final class ImageLoader {
    final AlbumImageGallery gallery;
    ImageRequestQueue queue;
    private FetchThread loaderThread;
    private CacheManager diskCache;

    public ImageLoader(AlbumImageGallery gallery, Context context) {

	this.gallery = gallery;

	queue = new ImageRequestQueue(this, (byte) 0);
	loaderThread = new FetchThread(this);
	// The thread runs one step below normal priority, so it is scheduled behind normal-priority
	// threads such as the UI thread.
	loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
	// false selects the regular cache folder rather than the hard cache folder.
	this.diskCache = new CacheManager(context, false);

	// Set up the cache size based on how much memory the user phone has
	ActivityManager activityManager = (ActivityManager) context
		.getSystemService(Context.ACTIVITY_SERVICE);
	int largeMemoryClass = activityManager.getMemoryClass();
	// Both flags depend only on the SDK level (above 14, and 19 or later) and are passed to
	// BitmapLruCache.
	boolean missingReuseable = Build.VERSION.SDK_INT > 14;
	boolean requiredReuse = Build.VERSION.SDK_INT >= 19;
	// Use a quarter of the app's memory class for the bitmap cache
	final int cacheSize = 1024 * 1024 * largeMemoryClass / 4;

	// For example, a memory class of 64 MB gives 1024*1024*64/4 = 16,777,216 bytes for the memory
	// cache. The cache is stored on the gallery, not on this loader.
	gallery.stateHolder = new BitmapLruCache(this, cacheSize,
		missingReuseable, requiredReuse);
    }

    public final void display(String url, TextView textView, ImageView imageView) {
	Bitmap bitmap = gallery.stateHolder.get(url);
	if (bitmap != null) {
	    // On a memory-cache hit the image shows immediately, with a label such as "500 x 500 px",
	    // and nothing is queued.
	    imageView.setImageDrawable(new CenteredCropDrawable(bitmap,
		    gallery.imageSize));
	    textView.setText(new StringBuilder()
		    .append(bitmap.getWidth()).append(" x ")
		    .append(bitmap.getHeight()).append(" px").toString());
	} else {
	    textView.setText(R.string.loading);
	    imageView.setImageResource(R.drawable.notifbg);
	    // Earlier requests tied to this view are removed before the new one is added.
	    queue.removeRequestsFor(imageView);
	    ArtViewTag tag = new ArtViewTag(this, url, imageView, textView);

	    // The push is done under the pending list's lock, and notifyAll wakes any thread waiting
	    // on that lock.
	    synchronized (queue.pending) {
		queue.pending.push(tag);
		queue.pending.notifyAll();
	    }
	    // A Thread can be started only once, so start() is called only while it is still NEW.
	    // Later requests rely on notifyAll instead.
	    if (loaderThread.getState() == Thread.State.NEW) {
		loaderThread.start();
	    }
	}
    }

    /**
     * Tries the disk file first. On a miss it downloads the URL into that same file, with 2-second
     * connect and read timeouts, and decodes it again. Any exception during the download leaves
     * the result null.
     */
    final Bitmap loadBitmap(final String url) {
	final File file = this.diskCache.getFile(url);
	Bitmap bitmap = MusicInfoUtils.decodeSampledBitmap(file,
		gallery.imageSize);

	if (bitmap == null) {
	    bitmap = null;
	    HttpURLConnection connection = null;
	    try {
		connection = (HttpURLConnection) new URL(url)
			.openConnection();
		connection.setConnectTimeout(2000);
		connection.setReadTimeout(2000);
		MusicInfoUtils.saveStream(connection.getInputStream(), file);
		bitmap = MusicInfoUtils.decodeSampledBitmap(file,
			gallery.imageSize);
	    } catch (Exception ex) {

	    } finally {
		// The connection is released whether or not the download succeeded.
		if (connection != null) {
		    connection.disconnect();
		}
	    }
	}
	return bitmap;
    }

    public final void shutdown() {

	// After this, display() and loadBitmap cannot be used, because the queue, thread and disk
	// cache references are set to null.
	loaderThread.interrupt();
	queue.pending.clear();
	queue = null;
	loaderThread = null;
	diskCache = null;
	// All bitmaps are evicted before the gallery's cache reference is dropped.
	gallery.stateHolder.evictAll();
	gallery.stateHolder = null;

    }
}
