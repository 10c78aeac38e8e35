package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Pictures for the home screen, widgets and the online album and artist screens: collages of the
 * library's album art, artist pictures cropped or titled, and online album covers. Files are
 * found and fetched as CoverArtGenerator does.
 */
final class StateHolder {

	/**
	 * The artist's picture cropped to width x height; with drawTitle the name is written across
	 * its lower edge. Null when the artist has no picture; with drawTitle that throws instead, so
	 * that the caller keeps its own image.
	 */
	static Bitmap createTitledImage(Context context, String title, int width, int height, boolean drawTitle)
			throws IOException {
		File file = CoverArtGenerator.artistImageFile(context, title);
		Bitmap image = file == null ? null
				: CoverArtGenerator.cropTo(CoverArtGenerator.decodeCovering(file, width, height), width, height);
		if (image == null && drawTitle)
			throw new FileNotFoundException("No picture of " + title);
		if (image == null || !drawTitle)
			return image;
		if (!image.isMutable()) {
			Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, true);
			image.recycle();
			image = copy;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(height / 9f);
		if (FontManager.regularTypeface != null)
			paint.setTypeface(FontManager.regularTypeface);
		paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		float margin = height / 18f;
		String text = title;
		// shortened with an ellipsis until it fits the width
		while (text.length() > 1 && paint.measureText(text) > width - 2 * margin)
			text = text.substring(0, text.length() - 2) + "\u2026";
		new Canvas(image).drawText(text, margin, height - margin, paint);
		return image;
	}

	/**
	 * A size x size square of the artist's album covers, 2 x 2 or a single cover when the artist
	 * has one album. Null when none of them has art.
	 */
	static Bitmap createArtistMosaic(Context context, String artist, int size) {
		List<Integer> ids = CoverArtGenerator.albumIds(context, artist);
		return CoverArtGenerator.drawMosaic(context, ids, size, ids.size() > 1 ? 2 : 1, 255, 1f);
	}

	/** An image from the web (kept in the file cache) cropped to width x height, or null. */
	static Bitmap loadUrlImage(Context context, String url, int width, int height) throws IOException {
		File file = new CacheManager(context, false).getFile(url);
		if (!file.exists() || file.length() == 0)
			CoverArtGenerator.download(url, file);
		return CoverArtGenerator.cropTo(CoverArtGenerator.decodeCovering(file, width, height), width, height);
	}

	/**
	 * Two rows of random library covers filling width x height, drawn on black with the given
	 * colour saturation (0 is grey) and alpha. Null when the library has no art.
	 */
	final Bitmap createAlbumCollage(Context context, int width, int height, float saturation, int alpha) {
		if (width <= 0 || height <= 0)
			return null;
		int tile = (height + 1) / 2;
		int columns = (width + tile - 1) / tile;
		return CoverArtGenerator.drawTiles(context, CoverArtGenerator.randomAlbumIds(context), width, height, tile,
				columns, 2, alpha, saturation);
	}

	/**
	 * A size x size square of tiles x tiles random library covers, drawn on black with the given
	 * alpha and colour saturation. Null when the library has no art.
	 */
	final Bitmap createRandomMosaicSaturated(Context context, int size, int tiles, int alpha, float saturation) {
		return CoverArtGenerator.drawMosaic(context, CoverArtGenerator.randomAlbumIds(context), size, tiles, alpha,
				saturation);
	}

	/** The artist's picture cropped to the screen, or null. */
	final Bitmap loadArtistImage(Context context, String artist) throws IOException {
		return new CoverArtGenerator().loadArtistImage(context, artist);
	}

	/** The artist's picture cropped to width x height, or null. */
	final Bitmap loadArtistImageScaled(Context context, String artist, int width, int height) throws IOException {
		File file = CoverArtGenerator.artistImageFile(context, artist);
		if (file == null)
			return null;
		return CoverArtGenerator.cropTo(CoverArtGenerator.decodeCovering(file, width, height), width, height);
	}

	/**
	 * A width x height banner for an artist. Kind "album" lines up the artist's album covers in
	 * one row; any other kind is the artist's picture. Null when there is nothing to show.
	 */
	final Bitmap loadArtistBanner(Context context, String kind, String artist, int width, int height)
			throws IOException {
		if (!"album".equals(kind))
			return loadArtistImageScaled(context, artist, width, height);
		if (width <= 0 || height <= 0)
			return null;
		int columns = (width + height - 1) / height;
		return CoverArtGenerator.drawTiles(context, CoverArtGenerator.albumIds(context, artist), width, height, height,
				columns, 1, 255, 1f);
	}

	/**
	 * An album's cover from the web (last.fm, kept in the hard cache) cropped to the screen, or
	 * null.
	 */
	final Bitmap loadAlbumImage(Context context, String album, String artist) throws IOException {
		File file = CoverArtGenerator.albumImageFile(context, album, artist);
		if (file == null)
			return null;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return CoverArtGenerator.cropTo(CoverArtGenerator.decodeCovering(file, dm.widthPixels, dm.heightPixels),
				dm.widthPixels, dm.heightPixels);
	}
}
