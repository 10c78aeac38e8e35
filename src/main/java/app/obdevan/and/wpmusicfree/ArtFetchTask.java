/*
 * Downloads cover art off the UI thread and shows it as the player background. The first parameter
 * is an image URL and the second is the artist the request is for. The third is a query that
 * LastFmImageFetcher turns into a URL when no URL is given. Any exception or out-of-memory error
 * yields a blank bitmap. The result is shown only if activity.songTitle still matches the
 * requested artist, ignoring case, so a late result for an earlier song is not displayed.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

final class ArtFetchTask extends AsyncTask<String, Void, Bitmap> {
    String requestedArtist;
    final PlayerActivity activity;

    ArtFetchTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            // If neither a URL nor a query is given, requestedArtist stays null. onPostExecute
            // then throws inside its try and only hides the dot button.
            if (params[0] != null) {
                requestedArtist = params[1];
                bitmap = new CoverArtGenerator().downloadAlbumImageFromUrl(
                        activity.getApplicationContext(), activity.songTitle, params[0]);
            } else if (params[2] != null) {
                requestedArtist = params[1];
                bitmap = new CoverArtGenerator().downloadAlbumImageFromUrl(activity.getApplicationContext(), 
                		activity.songTitle, new LastFmImageFetcher().fetchImageUrl(params[2]));
            }
        } catch (Exception ex) {
        } catch (OutOfMemoryError oome) {
        }
        if (bitmap == null)
            bitmap = new CoverArtGenerator().createBlankBitmap(activity.getApplicationContext());
        return bitmap;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.dotButton.setSpinning(true);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (activity.backgroundSwitcher != null)
            try {
                if (this.requestedArtist.equalsIgnoreCase(this.activity.songTitle))
                    activity.backgroundSwitcher
                            .setImageDrawable(new BitmapDrawable(
                                    activity.getResources(),
                                    bitmap));
                PlayerActivity.updateAlbumArt(activity);
                // ArtLoadTask2 clears isPickerOpen before it loads; here the flag is set again
                // once art has been handled.
                activity.isPickerOpen = true;
                activity.dotButton.setSpinning(false);
                activity.dotButton.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                try {
                    activity.dotButton.setVisibility(View.INVISIBLE);
                } catch (Exception ex2) {
                }
            }
    }

}
