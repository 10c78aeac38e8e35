/*
 * Loads album art for the owning RemoteTrackSelected screen on a background thread from its
 * playbackQueue, album and artist, then on the UI thread sets it as rootView's background wrapped
 * in AlphaFadeBitmapDrawable.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

final class AlbumArtLoader extends AsyncTask<Void, Void, Bitmap> {
    AlbumArtLoader(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    AlbumArtLoader(RemoteTrackSelected owner, byte unused) {
        this(owner);
    }

    final RemoteTrackSelected owner;

    @Override
    protected final Bitmap doInBackground(Void... noargh) {
        Bitmap result = null;
        // Any exception from the lookup is swallowed, so the task yields null and the background
        // is left unchanged.
        try {
            result = this.owner.playbackQueue.loadAlbumImage(this.owner.getApplicationContext(), this.owner.album, this.owner.artist);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        try {
            if (result != null) {
                // setBackground exists only from API 16, so older versions fall back to
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT < 16) {
                    this.owner.rootView.setBackgroundDrawable(new AlphaFadeBitmapDrawable(result, 8));
                } else {
                    this.owner.rootView.setBackground(new AlphaFadeBitmapDrawable(result, 8));
                }
            }
        } catch (Exception e) {
        }
    }
}
