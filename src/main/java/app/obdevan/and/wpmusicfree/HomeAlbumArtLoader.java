/*
 * Loads album art for the home screen in two ways that share one memory cache, one file cache and
 * one Handler. Grid tiles go through display: a memory-cache hit, keyed by album id, shows at
 * once. A miss shows the text and queues a TextArtLoadTask on fetchExecutor, which may download
 * and caches what it finds. ImageSwitcher loads go through displaySwitcher onto the single-thread
 * displayExecutor; they never download and never touch the memory cache. shutdown, which destroy
 * calls, must come last.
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
import android.util.LruCache;
import android.widget.ImageSwitcher;

import de.umass.lastfm.Album;
import de.umass.lastfm.ImageSize;
import app.obdevan.customview.HomeImageTextView;
import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HomeAlbumArtLoader {
    /**
     * Starting inSampleSize for MediaStore decodes, doubled from here by the loop, and the value
     * passed to decodeScaledBitmap.
     */
    int sampleSize = 1;
    int defaultColor = ThemeColors.darkBackground;
    int cornerRadius = 32;
    private Boolean checkAlbumArt = false;
    private Context context;
    private ThreadPoolExecutor fetchExecutor;
    private ThreadPoolExecutor displayExecutor;
    Handler handler;
    /**
     * thumbWidth is the tile size and the default switcher size, and thumbHeight is used only by
     * switcher loads when useLargeSize is set; either one becomes both sides of a square bitmap.
     */
    int thumbWidth, thumbHeight;
    private ContentResolver resolver;
    LruCache<Integer, Bitmap> memoryCache;
    private static int processorCount = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    boolean isIcsOrLater = false;
    /**
     * Passed to inDither for the RGB_565 MediaStore decodes.
     */
    boolean dither = true;
    /** Switcher loads use the large size (thumbHeight) when set, else the tile size. */
    boolean useLargeSize = false;
    private CacheManager fileCache;

    public HomeAlbumArtLoader(Context context, int thumbWidth, int thumbHeigt) {
        this.context = context;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeigt;
        this.resolver = context.getContentResolver();
        this.handler = new Handler();
        // Tile loads run on a fixed pool of one thread per core; its priority queue starts the
        // newest waiting TextArtLoadTask first.
        this.fetchExecutor = new ThreadPoolExecutor(processorCount, processorCount, 1, keepAliveUnit, new PriorityBlockingQueue(), Executors.defaultThreadFactory());
        // Switcher loads run one at a time, newest first; older waiting tasks still run but exit
        // early at the tag check once the switcher has been re-tagged.
        this.displayExecutor = new ThreadPoolExecutor(1, 1, 1, keepAliveUnit, new PriorityBlockingQueue(), Executors.defaultThreadFactory());
        this.isIcsOrLater = Build.VERSION.SDK_INT > 14;
        // Only handed to HomeBitmapMemoryCache, which uses getAllocationByteCount from API 19.
        Boolean allocationByteCountSupported = (Build.VERSION.SDK_INT >= 19);
        ActivityManager localActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int i = 1048576 * localActivityManager.getMemoryClass();
        // One eighth of the memory class in bytes; a 128 MB class gives 134,217,728 / 8 =
        // 16,777,216 bytes.
        int j = i / 8;
        this.memoryCache = new HomeBitmapMemoryCache(this, j, allocationByteCountSupported);
        // Read once; while false, no load from this instance goes to the network.
        this.checkAlbumArt = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("albumart_check", false);
        fileCache = new CacheManager(context.getApplicationContext(), true);
    }

    /**
     * Interrupts running loads in both pools, drops queued ones and removes pending UI posts
     * before nulling the fields, so no other method may follow it.
     */
    public final void shutdown() {
        this.fetchExecutor.shutdownNow();
        this.fetchExecutor = null;
        this.displayExecutor.shutdownNow();
        this.displayExecutor = null;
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

    public final void display(HomeImageTextView view, String string, Integer key) {
        // The view's imageSize field holds its current album id; load and display tasks compare it
        // with their key to spot a tile that was rebound to another album.
        view.imageSize = key;
        Bitmap localBitmap = this.memoryCache.get(key);
        if (localBitmap != null) {
            // The art replaces the text on a hit; on a miss the text stays until
            // TextArtDisplayTask clears it.
            view.setText(null);
            view.setBackgroundDrawable(new BitmapBackground(localBitmap));
        } else {
            view.setText(string);
            view.setBackgroundColor(defaultColor);
            TextArtLoadTask localArtLoadTask = new TextArtLoadTask(this, key, view);
            this.fetchExecutor.execute(localArtLoadTask);
        }
    }

    /**
     * Every call queues a load, because this path neither reads the memory cache nor stores its
     * result there.
     */
    public final void displaySwitcher(ImageSwitcher switcher, Object tag) {
        switcher.setTag(tag);
        SwitcherArtLoadTask task = new SwitcherArtLoadTask(this, tag, switcher);
        displayExecutor.execute(task);
    }

    public final void loadThumbnail(HomeImageTextView view, String text, Integer albumId) {
        display(view, text, albumId);
    }

    public final void load(ImageSwitcher switcher, int albumId) {
        displaySwitcher(switcher, Integer.valueOf(albumId));
    }

    /**
     * Drops the loads still waiting in both queues; running ones finish.
     */
    public final void pause() {
        // Views already showing placeholders keep them; a later display call for the same id
        // queues a new task.
        this.fetchExecutor.getQueue().clear();
        this.displayExecutor.getQueue().clear();
    }

    public final void destroy() {
        shutdown();
    }

    /**
     * Tries MediaStore art as a square of imageSize, then the file cache keyed by album plus
     * artist. It downloads only when both albumart_check and fetch are true, with tile loads
     * passing true and switcher loads false. Any exception, including a key that is not an
     * Integer, gives null.
     */
    final Bitmap loadCachedBitmap(Object key, int imageSize, boolean fetch) {
        Bitmap localBitmap = null;
        try {
            Integer localInteger = (Integer)key;
            localBitmap = loadMediaStoreThumbnail(localInteger.intValue(), imageSize, imageSize);
            if (localBitmap == null) {
                Cursor localCursor = this.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "album" , "artist"}, "album_id=?", new String[] { String.valueOf(key) }, null);
                if (localCursor.moveToFirst()) {
                    String artistString = localCursor.getString(1);
                    String albumString = localCursor.getString(0);
                    if (localCursor != null)
                        localCursor.close();
                    // The key is the album name and then the artist name with nothing between;
                    // album "Red" by artist "Duo" maps to "RedDuo".
                    File localFile = this.fileCache.getFile(albumString + artistString);
                    if(localFile.exists()) {
                        Bitmap bitmap = MusicInfoUtils.decodeScaledBitmap(localFile, imageSize, this.sampleSize);
                        if(bitmap != null)
                            return bitmap;
                    }
                    if(this.checkAlbumArt && fetch) {
                        localBitmap = downloadArtwork(localFile, artistString, albumString, imageSize);
                    } else {
                        localBitmap = null;
                    }
                } else {
                    if (localCursor != null)
                        localCursor.close();
                    localBitmap = null;
                }
            }
        } catch (Exception e) {
            localBitmap = null;
        }
        return localBitmap;
    }

    /**
     * Names that contain "unknown" in any case skip the lookups; otherwise the URL sources are
     * asked in turn until one gives a non-null URL. The exception messages never leave the empty
     * catch, so every failure shows only as a null result.
     */
    private Bitmap downloadArtwork(File paramFile, String artistString, String albumString, int imageSize)
    {
        Bitmap localBitmap = null;
        try {
            if(artistString.toLowerCase().contains("unknown") || albumString.toLowerCase().contains("unknown")) {
                throw new Exception("UNKNOWN DATA");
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
            // Only URLs containing "http" are opened, with 8000 ms connect and read timeouts; the
            // image is saved to paramFile before decoding, which fills the file cache for later
            // loads.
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
                throw new Exception("NOT A VALID URL");
            }
        } catch (Exception e) {

        }
        return localBitmap;
    }

    /**
     * Returns the album's MediaStore art as an RGB_565 bitmap of exactly width by height, or null
     * when there is none or decoding fails, including on OutOfMemoryError.
     */
    private Bitmap loadMediaStoreThumbnail(long key, int width, int height) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Uri uri = ContentUris.withAppendedId(FileUtils.sArtworkUri, key);
        if(uri != null) {
            ParcelFileDescriptor localParcelFileDescriptor = null;
            try {
                localParcelFileDescriptor = this.resolver.openFileDescriptor(uri, "r");
                int i = sampleSize;
                localOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(localParcelFileDescriptor.getFileDescriptor(), null, localOptions);
                int j = localOptions.outWidth >> 1;
                int k = localOptions.outHeight >> 1;
                // double the sample size while the halved bounds still exceed the target size
                while (true) {
                    // Trace for a 600x600 source and a 150 by 150 target: the halves are 300, then
                    // 150 with sample 2, where the check passes. The decode is about 300x300 and
                    // is scaled down to 150x150. Once the loop has doubled, both decoded sides
                    // stay above the target, so scaling only shrinks.
                    if ((j <= width) || (k <= height)) {
                        localOptions.inSampleSize = i;
                        localOptions.inJustDecodeBounds = false;
                        localOptions.inDither = dither;
                        Bitmap decoded = BitmapFactory.decodeFileDescriptor(localParcelFileDescriptor.getFileDescriptor(), null, localOptions);
                        // outWidth and outHeight now hold the decoded size; an exact match avoids
                        // creating a second bitmap.
                        if ((decoded != null) && ((localOptions.outWidth != width) || (localOptions.outHeight != height))) {
                            Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
                            // Recycled only when createScaledBitmap made a new bitmap, since it
                            // can return the same object.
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
                // Closes the descriptor on every path, including the return from inside the loop.
                if (localParcelFileDescriptor != null) {
                    try {
                        localParcelFileDescriptor.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }
}
