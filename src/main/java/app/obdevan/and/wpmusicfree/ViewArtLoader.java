package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads MediaStore album art, by album id, into views on one background thread, keeping decoded
 * bitmaps in memory. A view shows only the art of the album it was last asked for.
 */
final class ViewArtLoader {
	/** Dither when decoding. */
	boolean dither = false;
	/** Smallest inSampleSize used when decoding. */
	int sampleSize = 1;
	private final boolean fadeIn;
	private Activity activity;
	private ExecutorService executor;
	private LruCache<String, Bitmap> memoryCache;
	private final Map<View, Integer> requested = Collections.synchronizedMap(new WeakHashMap<View, Integer>());

	/**
	 * @param fadeIn
	 *            art that arrives from the background thread fades in
	 */
	ViewArtLoader(Activity activity, boolean fadeIn) {
		this.activity = activity;
		this.fadeIn = fadeIn;
		this.executor = Executors.newSingleThreadExecutor();
		// An eighth of the memory class, in bytes.
		int memSize = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8;
		this.memoryCache = new LruCache<String, Bitmap>(memSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * Shows the album's art, size x size, on the view: at once from memory, else after it is
	 * decoded, with the dark background meanwhile and when the album has no art.
	 */
	final void loadAlbumArt(final int albumId, final View view, final int size) {
		if (executor == null)
			return;
		requested.put(view, albumId);
		final String key = albumId + ":" + size;
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			show(view, new BitmapBackground(cached));
			return;
		}
		show(view, null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!Integer.valueOf(albumId).equals(requested.get(view)))
					return;
				final Bitmap bitmap = decode(albumId, size);
				final Activity owner = activity;
				if (bitmap == null || owner == null)
					return;
				if (memoryCache != null)
					memoryCache.put(key, bitmap);
				owner.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (Integer.valueOf(albumId).equals(requested.get(view)))
							show(view, fadeIn ? new AlphaFadeBitmapDrawable(bitmap) : new BitmapBackground(bitmap));
					}
				});
			}
		});
	}

	final void showArt(int albumId, View view, int size) {
		loadAlbumArt(albumId, view, size);
	}

	// A null drawable shows the dark background.
	private static void show(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
			if (drawable == null)
				view.setBackgroundColor(ThemeColors.darkBackground);
		} else if (drawable == null) {
			view.setBackgroundColor(ThemeColors.darkBackground);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	// MediaStore's art for the album scaled to size x size, or null.
	private Bitmap decode(int albumId, int size) {
		Activity owner = activity;
		if (owner == null)
			return null;
		return PlaylistHelper.loadAlbumArt(owner, albumId, size, size, Math.max(sampleSize, 1), dither,
				dither ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
	}

	final void clearCache() {
		if (memoryCache != null)
			memoryCache.evictAll();
	}

	final void clearMemory() {
		clearCache();
	}

	/**
	 * Stops the thread and drops the cache; later loads do nothing.
	 */
	final void release() {
		if (executor != null)
			executor.shutdownNow();
		executor = null;
		clearCache();
		requested.clear();
		activity = null;
	}

	final void destroy() {
		release();
	}
}
