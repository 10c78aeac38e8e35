/*
 * Builds a blurred, darkened background bitmap for the artist screen on a worker thread, then
 * installs it as the content view's background when done. doInBackground reads the display size
 * and decodes a fixed image, either from its disk cache file or by first downloading it there with
 * copyUrlToFile. It then blurs the image, scales it onto a canvas three screen widths wide, and
 * paints a black gradient over it. imageWidth is written in doInBackground and read in
 * onPostExecute, which AsyncTask runs only after doInBackground returns.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class ArtistBackgroundTask extends
    AsyncTask<Void, Void, Bitmap> {
  final EventArtistSelected activity;
  
  /**
   * Screen width in pixels. It stays zero until doInBackground runs, and is handed to
   * HorizontalScrollDrawable together with the finished bitmap.
   */
  int imageWidth = 0;

  private ArtistBackgroundTask(EventArtistSelected activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is not used; this constructor only forwards to the private one.
   */
  ArtistBackgroundTask(EventArtistSelected activity, byte unused) {
    this(activity);
  }

  @Override
  protected final Bitmap doInBackground(Void... params) {
    Bitmap backgroundImage = null;

    try {

      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

      int imageHeight = metrics.heightPixels;
      imageWidth = metrics.widthPixels;

      File diskCache = new CacheManager(activity.getApplicationContext(), false)
          .getFile("http://farm2.staticflickr.com/1428/5118275105_ec26f32709_b.jpg");

      // Decodes the cache file if it already exists. Otherwise it downloads the image into that
      // same file first and decodes the returned file, so both branches decode at the screen
      // width.
      backgroundImage = (diskCache.exists()) ? MusicInfoUtils
          .decodeBitmapWithRetry(diskCache, imageWidth) : MusicInfoUtils
          .decodeBitmapWithRetry(copyUrlToFile(
              "http://farm2.staticflickr.com/1428/5118275105_ec26f32709_b.jpg",
              diskCache), imageWidth);

      // The blurred copy with radius 8 is what gets drawn; the decoded original is only its input.
      Bitmap blurredImage = new CoverArtGenerator().stackBlur(backgroundImage, 8);

      int originalHeight = blurredImage.getHeight();

      // The output is three screen widths wide, for example 1080 px becomes 3240 px.
      int imageWidthFive = imageWidth * 3;

      Paint backPaint = new Paint();
      backPaint.setFilterBitmap(true);
      // Alpha 120 of 255 draws the blurred image partly transparent onto the empty ARGB bitmap.
      backPaint.setAlpha(120);

      // Scale the bitmap

      final float scale = Math.max(
          (float) imageWidthFive / blurredImage.getWidth(),
          (float) imageHeight / originalHeight);
      // The larger of the two scale factors makes the image cover both the full width and the full
      // height, cropping the other axis. For example, a 3240x1920 target and a 1024x683 source
      // give max(3.16, 2.81) = 3.16. The matrix first moves the image's horizontal centre to x=0,
      // then scales, then shifts it to the centre of the wide bitmap.
      Matrix matrix = new Matrix();

      // Translation
      matrix.setTranslate(-blurredImage.getWidth() / 2, 0);
      matrix.postScale(scale, scale);
      matrix.postTranslate(imageWidthFive / 2, 0);

      backgroundImage = Bitmap.createBitmap(imageWidthFive, imageHeight,
          Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(backgroundImage);
      canvas.drawBitmap(blurredImage, matrix, backPaint);

      // Both x coordinates are equal, so the gradient varies only with y. It goes from
      // semi-transparent black at the top to opaque black at two thirds of the screen height, and
      // CLAMP keeps it black below that.
      LinearGradient gradient = new LinearGradient(imageWidth >> 1, 0,
          imageWidth >> 1, imageHeight / 1.5f, Color.argb(160, 0, 0, 0),
          Color.BLACK, Shader.TileMode.CLAMP);

      backPaint.setColor(Color.BLACK);
      backPaint.setDither(true);
      backPaint.setShader(gradient);

      // The gradient rectangle covers the whole wide bitmap, darkening the blurred image
      // underneath.
      canvas.drawRect(0, 0, imageWidthFive, imageHeight, backPaint);

    } catch (OutOfMemoryError outofMemoryError) {
      backgroundImage = null;
    } catch (Exception e) {
      backgroundImage = null;
    }

    return backgroundImage;

  }

  /**
   * Streams the URL's body into diskCache and returns that same file for decoding. Connect and
   * read time out after 3 s and 8 s. The connection is disconnected even if saving fails, and an
   * IOException reaches doInBackground's catch.
   */
  private File copyUrlToFile(String imageUrlString, File diskCache) throws IOException {

    URL imageUrl = new URL(imageUrlString);

    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
    conn.setConnectTimeout(3000);
    conn.setReadTimeout(8000);
    try {
      MusicInfoUtils.saveStream(conn.getInputStream(), diskCache);
    } finally {
      conn.disconnect();
    }
    return diskCache;

  }

  @Override
  protected final void onPostExecute(Bitmap bitmap) {

    super.onPostExecute(bitmap);
    // A null result means loading failed, so the view keeps its current background.
    if (null != bitmap) {

      activity.contentView
          .setBackgroundDrawable(new HorizontalScrollDrawable(bitmap, imageWidth));
    }
  }

}
