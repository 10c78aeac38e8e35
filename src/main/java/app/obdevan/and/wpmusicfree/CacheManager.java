package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * Cache directory on external storage when it is mounted, else the app's internal cache directory.
 * URL files are named from url.hashCode().
 */
public final class CacheManager {

    private final File directory;
    private final String hardcachePath;
    private final String cachePath;

    /**
     * @param directoryPath
     *            Defines the location of the storage if an SD card is present
     */
    public CacheManager(final Context context, final String directoryPath) {
	this.hardcachePath = "/data/zplayer/hardcache";
	this.cachePath = "/data/zplayer/cache";
	// Without mounted external storage, both constructors use getCacheDir() and ignore the path
	// argument.
	if (Environment.getExternalStorageState()
		.equals(Environment.MEDIA_MOUNTED)) {
	    directory = new File(Environment.getExternalStorageDirectory(),
		    directoryPath);
	} else {
	    directory = context.getCacheDir();
	}
	if (!directory.exists()) {
	    directory.mkdirs();
	}
    }

    /**
     * @param hardCache
     *            Selects the hard cache folder instead of the regular cache
     *            folder if an SD card is present
     */
    public CacheManager(final Context context, boolean hardCache) {
	this.hardcachePath = "/data/zplayer/hardcache";
	this.cachePath = "/data/zplayer/cache";
	if (Environment.getExternalStorageState()
		.equals(Environment.MEDIA_MOUNTED)) {
	    // hardCache picks hardcachePath over cachePath, but only on external storage.
	    directory = new File(Environment.getExternalStorageDirectory(),
		    hardCache ? hardcachePath : cachePath);
	    directory.mkdirs();
	    File placeholder;
	    try {
		// A .nomedia file keeps Android's media scanner from indexing the cached images.
		placeholder = new File(directory, ".nomedia");
		placeholder.createNewFile();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	} else {
	    directory = context.getCacheDir();
	}
	if (!directory.exists()) {
	    directory.mkdirs();
	}
    }

    public final File getDirectory() {
	return directory;
    }

    /**
     * Example: a URL whose hashCode() is -123 maps to "-123.zpl". Different URLs with equal hash
     * codes share one file.
     */
    public final File getFile(final String url) {
	return new File(directory, new StringBuilder()
		.append(String.valueOf(url.hashCode())).append(".zpl")
		.toString());
    }

    public final File getFileWithSuffix(final String url, String suffix) {
	return new File(directory, new StringBuilder()
		.append(String.valueOf(url.hashCode())).append(suffix)
		.toString());
    }

    public final File getNamedFile(final String name) {
	return new File(directory, name);
    }

    /**
     * The file for a key, as getFile names it, with the cache directory made again if it was
     * removed meanwhile.
     */
    public final File create(final String key) {
	if (!directory.exists()) {
	    directory.mkdirs();
	}
	return getFile(key);
    }

    /**
     * Decodes the cached file of a URL, or returns null when it is missing or unreadable.
     */
    public final Bitmap getBitmap(final String url) {
	final File file = getFile(url);
	if (!file.exists()) {
	    return null;
	}
	try {
	    return BitmapFactory.decodeFile(file.getPath());
	} catch (OutOfMemoryError e) {
	    return null;
	}
    }

    /**
     * Deletes only top-level entries. The count includes entries whose delete() failed.
     */
    public final int clear() {
	int count = 0;
	for (final File file : directory.listFiles()) {
	    file.delete();
	    ++count;
	}
	return count;
    }

    public final long size() {
	return MusicInfoUtils.folderSize(directory);
    }

    public final int count() {
	return directory.listFiles().length;
    }

}
