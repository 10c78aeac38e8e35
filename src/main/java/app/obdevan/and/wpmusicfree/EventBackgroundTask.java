/*
 * Downloads a map image for the event's coordinates on a worker thread and fades it in as the
 * event screen's background. Every download or decode failure is swallowed and leaves the bitmap
 * null, including out-of-memory and initializer errors. A null bitmap leaves the background
 * unchanged.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

final class EventBackgroundTask extends AsyncTask<Void, Void, Bitmap> {

  final EventSelected activity;

  private EventBackgroundTask(EventSelected activity) {
    this.activity = activity;
  }

  EventBackgroundTask(EventSelected activity, byte unused) {
    this(activity);
  }

  @Override
  protected final Bitmap doInBackground(Void... params) {
    Bitmap bmp = null;

    try {
      CoverArtGenerator generator = new CoverArtGenerator();
      bmp = generator.downloadImage(activity.getApplicationContext(),
          EventSelected.buildZoomedMapUrl(activity, activity.eventLatLng));
    } catch (ExceptionInInitializerError e) {

    } catch (Exception e) {

    } catch (OutOfMemoryError e) {

    }
    return bmp;
  }

  @SuppressLint("NewApi")
  @Override
  protected final void onPostExecute(final Bitmap bmp) {
    try {
      if (null != bmp) {
        // View.setBackground only exists from API 16, so older devices use setBackgroundDrawable.
        // This version check is why the NewApi lint warning is suppressed.
        if (Build.VERSION.SDK_INT < 16) {
          activity.contentView
              .setBackgroundDrawable(new AlphaFadeBitmapDrawable(bmp));
        } else {

          activity.contentView
              .setBackground(new AlphaFadeBitmapDrawable(bmp, 16));
        }
      }
    } catch (Exception e) {

    }

  }

}
