/*
 * Loads the image for activity.songTitle on a background thread, sized to the decor view height,
 * and shows it in the background switcher. usingFallback records that a blank bitmap replaced the
 * real image. Only a real image sets isPickerOpen and stops the spinner; otherwise the dot button
 * is hidden. MetadataReceiver cancels the previous instance before it starts a new one.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageSwitcher;

final class ArtLoadTask2 extends AsyncTask<Void, Void, Bitmap> {
    boolean usingFallback = false;

    final PlayerActivity activity;

    ArtLoadTask2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Bitmap doInBackground(Void... params) {
        // loads an image sized to the view height, falling back to a blank bitmap
        Bitmap bitmap = null;
        try {
            int screenHeight = activity.decorView.getHeight();
            bitmap = new CoverArtGenerator().loadArtistImageSized(
                    activity.getApplicationContext(), activity.songTitle,
                    screenHeight);
        } catch (Exception ex) {
        } catch (OutOfMemoryError oome) {
        }
        if (bitmap == null) {
            try {
                // The flag is set before the blank bitmap is made, so it is true even if that also
                // fails and null is returned.
                usingFallback = true;
                bitmap = new CoverArtGenerator().createBlankBitmap(
                        activity.getApplicationContext());
            } catch (Exception ex) {
                bitmap = null;
            } catch (OutOfMemoryError oome) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    @Override
    protected final void onPreExecute() {
        // isPickerOpen stays false until onPostExecute confirms a real image.
        activity.isPickerOpen = false;
        activity.dotButton.setVisibility(View.VISIBLE);
        activity.dotButton.setSpinning(true);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        final ImageSwitcher bss = activity.backgroundSwitcher;
        try {
            if (bss != null) {
                activity.backgroundSwitcher
                        .setImageDrawable(new BitmapDrawable(activity
                                .getResources(), bitmap));
                // A null bitmap still reaches setImageDrawable above; only at this point is it
                // treated the same as the fallback.
                if (!usingFallback && bitmap != null) {
                    activity.isPickerOpen = true;
                    activity.dotButton.setSpinning(false);
                    activity.dotButton.setVisibility(View.VISIBLE);
                } else
                    activity.dotButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }
    }

}
