package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import de.umass.lastfm.Album;
import de.umass.lastfm.Artist;
import de.umass.lastfm.ImageSize;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes the pictures behind screens and widgets: blank fills, mosaics of the library's album art,
 * artist pictures (cached, else looked up on last.fm), downloaded images and a stack blur.
 * Artist pictures are kept in the hard cache under the artist's name, where the home screen reads
 * them too.
 */
final class CoverArtGenerator {
	private static final String LASTFM_API_KEY = "YOUR_LASTFM_API_KEY";

	/** A black bitmap a quarter of the screen in each direction, for views that scale it. */
	final Bitmap createBlankBitmap(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Bitmap blank = Bitmap.createBitmap(Math.max(1, dm.widthPixels / 4), Math.max(1, dm.heightPixels / 4),
				Bitmap.Config.RGB_565);
		blank.eraseColor(Color.BLACK);
		return blank;
	}

	/**
	 * A size x size square of tiles x tiles album covers picked at random from the library. Fewer
	 * covers than tiles repeat; null when the library has no album art.
	 */
	static Bitmap createRandomMosaic(Context context, int size, int tiles) {
		return drawMosaic(context, randomAlbumIds(context), size, tiles, 255, 1f);
	}

	/**
	 * Downloads an image chosen for an artist into the artist's cache file, so it stays the
	 * artist's picture, and returns it cropped to the screen. Null when nothing was downloaded.
	 */
	final Bitmap downloadAlbumImageFromUrl(Context context, String artist, String url) throws IOException {
		if (url == null || !url.contains("http"))
			return null;
		File file = new CacheManager(context, true).getFile(artist);
		download(url, file);
		return screenImage(context, file);
	}

	/** An image from the web (kept in the file cache), cropped to the screen. */
	final Bitmap downloadImage(Context context, String url) throws IOException {
		File file = new CacheManager(context, false).getFile(url);
		if (!file.exists() || file.length() == 0)
			download(url, file);
		return screenImage(context, file);
	}

	/**
	 * The art of a library album found by name and artist, cropped to the screen, else the cover
	 * downloaded for it earlier. Null when there is neither.
	 */
	final Bitmap getAlbumArt(Context context, String album, String artist) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, MediaStore.Audio.Albums.ALBUM + "=? AND " + MediaStore.Audio.Albums.ARTIST + "=?",
				new String[] { album, artist }, null);
		Bitmap art = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int side = Math.max(dm.widthPixels, dm.heightPixels);
				art = PlaylistHelper.loadAlbumArt(context, cursor.getInt(0), side, side);
			}
			cursor.close();
		}
		if (art == null)
			art = decodeCovering(new CacheManager(context, true).getFile(album + artist), dm.widthPixels, dm.heightPixels);
		return art == null ? null : cropTo(art, dm.widthPixels, dm.heightPixels);
	}

	/** The artist's picture cropped to the screen, or null. */
	final Bitmap loadArtistImage(Context context, String artist) throws IOException {
		File file = artistImageFile(context, artist);
		return file == null ? null : screenImage(context, file);
	}

	/** The artist's picture scaled to height pixels high, or null. */
	final Bitmap loadArtistImageSized(Context context, String artist, int height) throws IOException {
		File file = artistImageFile(context, artist);
		if (file == null || height <= 0)
			return null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		if (o.outHeight <= 0)
			return null;
		int width = Math.max(1, Math.round(o.outWidth * (height / (float) o.outHeight)));
		Bitmap image = decodeCovering(file, width, height);
		if (image == null)
			return null;
		Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
		if (scaled != image)
			image.recycle();
		return scaled;
	}

	/**
	 * Stack blur of a copy of the bitmap: each pixel becomes a weighted average of its
	 * neighbours up to radius away, first along rows, then along columns.
	 */
	final Bitmap stackBlur(Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1)
			return bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int wm = w - 1;
		int hm = h - 1;
		int wh = w * h;
		int div = radius + radius + 1;
		int[] r = new int[wh];
		int[] g = new int[wh];
		int[] b = new int[wh];
		int[] vmin = new int[Math.max(w, h)];
		int divsum = (div + 1) >> 1;
		divsum *= divsum;
		int[] dv = new int[256 * divsum];
		for (int i = 0; i < 256 * divsum; i++)
			dv[i] = i / divsum;
		int[][] stack = new int[div][3];
		int r1 = radius + 1;
		int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
		int stackpointer, stackstart, rbs;
		int[] sir;
		int routsum, goutsum, boutsum, rinsum, ginsum, binsum;

		yw = yi = 0;
		for (y = 0; y < h; y++) {
			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
			for (i = -radius; i <= radius; i++) {
				p = pix[yi + Math.min(wm, Math.max(i, 0))];
				sir = stack[i + radius];
				sir[0] = (p & 0xff0000) >> 16;
				sir[1] = (p & 0x00ff00) >> 8;
				sir[2] = p & 0x0000ff;
				rbs = r1 - Math.abs(i);
				rsum += sir[0] * rbs;
				gsum += sir[1] * rbs;
				bsum += sir[2] * rbs;
				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];
				} else {
					routsum += sir[0];
					goutsum += sir[1];
					boutsum += sir[2];
				}
			}
			stackpointer = radius;
			for (x = 0; x < w; x++) {
				r[yi] = dv[rsum];
				g[yi] = dv[gsum];
				b[yi] = dv[bsum];
				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;
				stackstart = stackpointer - radius + div;
				sir = stack[stackstart % div];
				routsum -= sir[0];
				goutsum -= sir[1];
				boutsum -= sir[2];
				if (y == 0)
					vmin[x] = Math.min(x + radius + 1, wm);
				p = pix[yw + vmin[x]];
				sir[0] = (p & 0xff0000) >> 16;
				sir[1] = (p & 0x00ff00) >> 8;
				sir[2] = p & 0x0000ff;
				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];
				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;
				stackpointer = (stackpointer + 1) % div;
				sir = stack[stackpointer % div];
				routsum += sir[0];
				goutsum += sir[1];
				boutsum += sir[2];
				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];
				yi++;
			}
			yw += w;
		}
		for (x = 0; x < w; x++) {
			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
			yp = -radius * w;
			for (i = -radius; i <= radius; i++) {
				yi = Math.max(0, yp) + x;
				sir = stack[i + radius];
				sir[0] = r[yi];
				sir[1] = g[yi];
				sir[2] = b[yi];
				rbs = r1 - Math.abs(i);
				rsum += r[yi] * rbs;
				gsum += g[yi] * rbs;
				bsum += b[yi] * rbs;
				if (i > 0) {
					rinsum += sir[0];
					ginsum += sir[1];
					binsum += sir[2];
				} else {
					routsum += sir[0];
					goutsum += sir[1];
					boutsum += sir[2];
				}
				if (i < hm)
					yp += w;
			}
			yi = x;
			stackpointer = radius;
			for (y = 0; y < h; y++) {
				pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;
				stackstart = stackpointer - radius + div;
				sir = stack[stackstart % div];
				routsum -= sir[0];
				goutsum -= sir[1];
				boutsum -= sir[2];
				if (x == 0)
					vmin[y] = Math.min(y + r1, hm) * w;
				p = x + vmin[y];
				sir[0] = r[p];
				sir[1] = g[p];
				sir[2] = b[p];
				rinsum += sir[0];
				ginsum += sir[1];
				binsum += sir[2];
				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;
				stackpointer = (stackpointer + 1) % div;
				sir = stack[stackpointer];
				routsum += sir[0];
				goutsum += sir[1];
				boutsum += sir[2];
				rinsum -= sir[0];
				ginsum -= sir[1];
				binsum -= sir[2];
				yi += w;
			}
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// ---- shared with StateHolder ----

	/** Ids of every library album, in random order. */
	static List<Integer> randomAlbumIds(Context context) {
		List<Integer> ids = albumIds(context, null);
		Collections.shuffle(ids);
		return ids;
	}

	/** Ids of the library's albums, all of them or those of one artist, in album order. */
	static List<Integer> albumIds(Context context, String artist) {
		List<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, artist == null ? null : MediaStore.Audio.Albums.ARTIST + "=?",
				artist == null ? null : new String[] { artist }, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
		if (cursor != null) {
			while (cursor.moveToNext())
				ids.add(cursor.getInt(0));
			cursor.close();
		}
		return ids;
	}

	/**
	 * Draws columns x rows album covers of tile pixels on black, through a paint with the given
	 * alpha and colour saturation (0 is grey). Covers repeat when there are fewer than cells;
	 * null when none of the albums has art.
	 */
	static Bitmap drawTiles(Context context, List<Integer> albumIds, int width, int height, int tile,
			int columns, int rows, int alpha, float saturation) {
		List<Bitmap> covers = new ArrayList<Bitmap>();
		int cells = columns * rows;
		for (int i = 0; i < albumIds.size() && covers.size() < cells; i++) {
			Bitmap cover = PlaylistHelper.loadAlbumArt(context, albumIds.get(i), tile, tile);
			if (cover != null)
				covers.add(cover);
		}
		if (covers.isEmpty())
			return null;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.BLACK);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(alpha);
		if (saturation != 1f) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(saturation);
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
		for (int cell = 0; cell < cells; cell++)
			canvas.drawBitmap(covers.get(cell % covers.size()), (cell % columns) * tile, (cell / columns) * tile, paint);
		for (Bitmap cover : covers)
			cover.recycle();
		return result;
	}

	static Bitmap drawMosaic(Context context, List<Integer> albumIds, int size, int tiles, int alpha, float saturation) {
		if (size <= 0 || tiles <= 0)
			return null;
		int tile = (size + tiles - 1) / tiles;
		return drawTiles(context, albumIds, size, size, tile, tiles, tiles, alpha, saturation);
	}

	/**
	 * The artist's picture file in the hard cache; when missing, the largest picture last.fm has
	 * for the artist is downloaded into it. Null when there is none.
	 */
	static File artistImageFile(Context context, String artist) throws IOException {
		File file = new CacheManager(context, true).getFile(artist);
		if (file.exists() && file.length() > 0)
			return file;
		Artist info = Artist.getInfo(artist, LASTFM_API_KEY);
		if (info == null)
			return null;
		String url = info.getImageURL(ImageSize.MEGA);
		if (url == null || !url.contains("http"))
			url = info.getImageURL(ImageSize.EXTRALARGE);
		if (url == null || !url.contains("http"))
			return null;
		download(url, file);
		return file.exists() && file.length() > 0 ? file : null;
	}

	/**
	 * The file of an album's cover found online, in the hard cache under album plus artist (the
	 * key the album art loaders use); when missing, last.fm's largest cover is downloaded into it.
	 * Null when there is none.
	 */
	static File albumImageFile(Context context, String album, String artist) throws IOException {
		File file = new CacheManager(context, true).getFile(album + artist);
		if (file.exists() && file.length() > 0)
			return file;
		Album info = Album.getInfo(artist, album, LASTFM_API_KEY);
		if (info == null)
			return null;
		String url = info.getImageURL(ImageSize.MEGA);
		if (url == null || !url.contains("http"))
			url = info.getImageURL(ImageSize.EXTRALARGE);
		if (url == null || !url.contains("http"))
			return null;
		download(url, file);
		return file.exists() && file.length() > 0 ? file : null;
	}

	/** Downloads url into file, replacing it. */
	static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(8000);
		connection.setReadTimeout(8000);
		connection.setInstanceFollowRedirects(true);
		MusicInfoUtils.saveStream(connection.getInputStream(), file);
	}

	/** Decodes a file subsampled as far as it still covers width x height, or null. */
	static Bitmap decodeCovering(File file, int width, int height) {
		if (file == null || !file.exists())
			return null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), o);
			o.inSampleSize = MusicInfoUtils.sampleFor(o.outWidth, o.outHeight, width, height, 1);
			o.inJustDecodeBounds = false;
			o.inDither = true;
			return BitmapFactory.decodeFile(file.getPath(), o);
		} catch (OutOfMemoryError err) {
			return null;
		}
	}

	/**
	 * Scales the bitmap to cover width x height and crops the middle. The source is recycled when
	 * a new bitmap was made.
	 */
	static Bitmap cropTo(Bitmap source, int width, int height) {
		if (source == null || width <= 0 || height <= 0)
			return source;
		if (source.getWidth() == width && source.getHeight() == height)
			return source;
		float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		source.recycle();
		return result;
	}

	/** A picture file cropped to the screen, or null. */
	static Bitmap screenImage(Context context, File file) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return cropTo(decodeCovering(file, dm.widthPixels, dm.heightPixels), dm.widthPixels, dm.heightPixels);
	}
}
