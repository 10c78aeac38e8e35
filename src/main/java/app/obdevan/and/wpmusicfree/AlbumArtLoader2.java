/*
 * Loads album art for views by album id off the UI thread and keeps the results in a memory cache
 * sized in bytes. display shows a cached bitmap at once; on a miss it sets a placeholder colour
 * and queues an ArtLoadTask on a priority pool. The task calls loadCachedBitmap, which tries
 * MediaStore art, then a file cache keyed by album and artist, then a download when albumart_check
 * is on. The task then posts the bitmap back through the Handler. shutdown must come last, because
 * it nulls every field the other methods use.
 */
package app.obdevan.and.wpmusicfree;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import de.umass.lastfm.Album;
import de.umass.lastfm.ImageSize;
import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AlbumArtLoader2 {
	private Context context;
	private ThreadPoolExecutor executor;
	Handler handler;
	private int imageSize;
	LruCache<Object, Bitmap> memoryCache;
	private ContentResolver resolver;
	/**
	 * Starting inSampleSize for MediaStore decodes, also passed to decodeScaledBitmap; the
	 * MediaStore loop doubles it from here, so 1 means the first candidate is full resolution.
	 */
	int sampleSize = 1;
	int defaultColor = ThemeColors.darkBackground;
    int cornerRadius = 32;
	private Boolean checkAlbumArt = false;
    private static int processorCount = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	Boolean allocationByteCountSupported = false;
	boolean isIcsOrLater = false;
	boolean dither = false;
	boolean useRoundedCorners = true;
	private CacheManager fileCache;
	
	public AlbumArtLoader2(Context context, int paramInt) {
		this.context = context;
		this.imageSize = paramInt;
		this.resolver = context.getContentResolver();
		this.handler = new Handler();
		// Core and maximum sizes are both the core count, so the pool is fixed. Until that many
		// threads exist, execute hands each task to a new thread. After that, tasks wait in the
		// priority queue, where ArtLoadTask.compareTo puts the most recently created first, so
		// views just shown load before older requests.
		this.executor = new ThreadPoolExecutor(processorCount, processorCount, 1, keepAliveUnit, new PriorityBlockingQueue(), Executors.defaultThreadFactory());
		// True on API 15 and later.
		this.isIcsOrLater = Build.VERSION.SDK_INT > 14;
		// getAllocationByteCount exists from API 19.
		this.allocationByteCountSupported = (Build.VERSION.SDK_INT >= 19);
		ActivityManager localActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = localActivityManager.getMemoryClass();
		int i = 1048576 * memoryClass;
		// The cache gets one eighth of the app's memory class in bytes: a 64 MB class gives
		// 67,108,864 / 8 = 8,388,608 bytes. BitmapMemoryCache3.sizeOf measures entries in bytes to
		// match.
		int j = i / 8;
		this.memoryCache = new BitmapMemoryCache3(this, j);
		Log.i("ZPP", "mem: " + memoryClass + " MB, cores: " + processorCount + ", lru: " + MusicInfoUtils.formatBytes(j));
		// Read once here, so a later change of the albumart_check preference only affects a new
		// loader; while false, loadCachedBitmap never goes to the network.
		this.checkAlbumArt = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("albumart_check", false));
		this.fileCache = new CacheManager(context.getApplicationContext(), true);
	}

	/**
	 * Interrupts running loads, drops queued ones and removes posted display callbacks, so no view
	 * is updated afterwards; fields used by display and clearMemoryCache become null, so neither
	 * may be called after this.
	 */
	public final void shutdown() {
		this.executor.shutdownNow();
		this.executor = null;
		this.context = null;
		this.resolver = null;
		this.fileCache = null;
		this.handler.removeCallbacksAndMessages(null);
		this.handler = null;
		this.memoryCache.evictAll();
		this.memoryCache = null;
	}

	final void clearMemoryCache() {
		this.memoryCache.evictAll();
	}

	/**
	 * Touches the view directly, so it belongs on the UI thread, the same thread whose looper the
	 * Handler was built with in the constructor.
	 */
	public final void display(View paramView, Object paramObject) {
		// Tagging first lets ArtLoadTask compare this exact object with the view's tag by
		// identity, so a recycled view that has been tagged again makes the older load skip its
		// result.
		paramView.setTag(paramObject);
		Bitmap localBitmap = this.memoryCache.get(paramObject);
		if (localBitmap != null)
		{
			// A cache hit is shown plain as a BitmapBackground, without the rounded
			// BlurredBitmapDrawable that ArtDisplayTask uses on API 15 and later.
			paramView.setBackgroundDrawable(new BitmapBackground(localBitmap));
		} else {
			// The placeholder colour hides whatever art a recycled view showed; it stays if no art
			// is found.
			paramView.setBackgroundColor(defaultColor);
			ArtLoadTask localArtLoadTask = new ArtLoadTask(this, paramObject, paramView);
			this.executor.execute(localArtLoadTask);
		}
	}

	/**
	 * Runs on a pool thread and may block on disk and network. The first non-null bitmap from the
	 * MediaStore, the file cache or a download wins. A key that is not an Integer album id, or any
	 * exception, yields null.
	 */
	final Bitmap loadCachedBitmap(Object paramObject) {
		Bitmap result;
		try {
			Integer localInteger = (Integer)paramObject;
			result = loadMediaStoreThumbnail(localInteger.intValue(), this.imageSize);
			if (result == null) {
				// Only the first audio row of the album is read; its album and artist names key
				// both the file cache and the download lookup.
				Cursor localCursor = this.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "album" , "artist"}, "album_id=?", new String[] { String.valueOf(localInteger) }, null);
				if (localCursor.moveToFirst()) {
					String artistString = localCursor.getString(1);
					String albumString = localCursor.getString(0);
                    if (localCursor != null)
						localCursor.close();
					// The cache key is the album name followed by the artist name with no
					// separator; for example album "Blue" and artist "Trio" give "BlueTrio".
					File localFile = this.fileCache.getFile(albumString + artistString);
					// A file that exists but fails to decode falls through to the download step.
					if(localFile.exists()) {
						Bitmap bitmap = MusicInfoUtils.decodeScaledBitmap(localFile, this.imageSize, this.sampleSize);
						if(bitmap != null)
							return bitmap;
					}
					if(this.checkAlbumArt) {
                        result = downloadArtwork(localFile, artistString, albumString, this.imageSize);
					} else {
                        return null;
                    }
				} else {
					result = null;
					if (localCursor != null)
						localCursor.close();
				}
			}
		} catch (Exception localException) {
            localException.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Artist or album names that contain "unknown" in any letter case skip all lookups. Each URL
	 * source is asked only when the previous one gave null. The image is written to paramFile and
	 * then decoded from it, so the next loadCachedBitmap finds it in the file cache. Every
	 * failure, including the explicit throws, ends in the empty catch and returns null.
	 */
	private Bitmap downloadArtwork(File paramFile, String artistString, String albumString, int imageSize)
	{
		Bitmap localBitmap = null;
		try {
            if(artistString.toLowerCase().contains("unknown") || albumString.toLowerCase().contains("unknown")) {
                throw new Exception();
            }
            ArtistImageLookup iles = new ArtistImageLookup();
            String urlString = iles.getArtworkUrl(artistString, albumString);
            if(urlString == null) {
                Album albumInfo = Album.getInfo(artistString, albumString, "YOUR_LASTFM_API_KEY");
                urlString = albumInfo.getImageURL(ImageSize.EXTRALARGE);
            }
            if(urlString == null) {
                urlString = MusicInfoUtils.fetchAlbumCoverUrl(context, artistString, albumString);
            }
			// Only a URL containing "http" is fetched; connect and read each time out after 8000
			// ms.
			if((urlString != null) && (urlString.contains("http"))) {
				HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(urlString).openConnection();
				localHttpURLConnection.setConnectTimeout(8000);
				localHttpURLConnection.setReadTimeout(8000);
				try {
					MusicInfoUtils.saveStream(localHttpURLConnection.getInputStream(), paramFile);
				} finally {
					localHttpURLConnection.disconnect();
				}
				localBitmap = MusicInfoUtils.decodeScaledBitmap(paramFile, imageSize, sampleSize);
			} else {
                throw new Exception();
            }
		} catch (Exception e) {

        }
		return localBitmap;
	}

	/**
	 * Returns the album's MediaStore art as an imageSize by imageSize RGB_565 bitmap, or null when
	 * there is none, decoding fails or memory runs out; RGB_565 takes two bytes per pixel.
	 */
	private Bitmap loadMediaStoreThumbnail(long albumId, int imageSize) {
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Uri uri = ContentUris.withAppendedId(FileUtils.sArtworkUri, albumId);
        if(uri != null) {
            ParcelFileDescriptor localParcelFileDescriptor = null;
            try {
                localParcelFileDescriptor = this.resolver.openFileDescriptor(uri, "r");
				int i = sampleSize;
				// This bounds-only pass fills outWidth and outHeight without allocating pixels.
				localOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(localParcelFileDescriptor.getFileDescriptor(), null, localOptions);
				int j = localOptions.outWidth >> 1;
				int k = localOptions.outHeight >> 1;
				// double the sample size while the halved bounds still exceed the target size
				while (true) {
					// Trace for a 1000x1000 source and imageSize 200: the halves go 500, then 250
					// with sample 2, then 125 with sample 4, which ends the loop. The decode is
					// about 250x250 and is then scaled to 200x200. Once the loop has doubled at
					// least once, both decoded sides stay above imageSize, so the final scale
					// shrinks. createScaledBitmap does not keep the aspect ratio.
					if ((j <= imageSize) || (k <= imageSize)) {
						localOptions.inSampleSize = i;
						localOptions.inJustDecodeBounds = false;
						localOptions.inDither = dither;
						Bitmap decoded = BitmapFactory.decodeFileDescriptor(localParcelFileDescriptor.getFileDescriptor(), null, localOptions);
						if (localParcelFileDescriptor != null)
							localParcelFileDescriptor.close();
						// After the real decode, outWidth and outHeight hold the decoded size, so
						// scaling is skipped only on an exact match.
						if ((decoded != null) && ((localOptions.outWidth != imageSize) || (localOptions.outHeight != imageSize))) {
							Bitmap scaled = Bitmap.createScaledBitmap(decoded, imageSize, imageSize, true);
							// createScaledBitmap can return the same object, so the source is
							// recycled only when a new bitmap was made, freeing its pixels at
							// once.
							if (scaled != decoded)
								decoded.recycle();
							decoded = scaled;
						}
						return decoded;
					}
					j >>= 1;
					k >>= 1;
					i <<= 1;
				}
			} catch (FileNotFoundException localFileNotFoundException) {
            } catch (Exception e) {
			} catch (OutOfMemoryError error) {
			} finally {
				if (localParcelFileDescriptor != null) {
					try {
						localParcelFileDescriptor.close();
					} catch (Exception ignored) {
					}
				}
			}
        }
		return null;
	}
}
