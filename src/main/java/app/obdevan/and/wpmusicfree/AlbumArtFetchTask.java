/*
 * Looks up an album cover on Last.fm off the main thread and hands the URL to the shared gallery.
 * doInBackground returns the MEGA-size image URL for the gallery's artist and album, or null if
 * the lookup throws. onPostExecute runs on the UI thread: it sets flag slot 2, adds any URL to the
 * gallery's adapter and then calls showNoImagesIfDone.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.Album;
import de.umass.lastfm.ImageSize;

final class AlbumArtFetchTask extends AsyncTask<Void, Void, String> {
    final AlbumImageGallery gallery;

    private AlbumArtFetchTask(AlbumImageGallery gallery) {
        super();
        this.gallery = gallery;
    }

    AlbumArtFetchTask(AlbumImageGallery gallery, byte unused) {
        this(gallery);
    }

    @Override
    protected final String doInBackground(Void[] params) {
        String url = null;
        try {
            url = Album.getInfo(this.gallery.artistName, this.gallery.albumName, "YOUR_LASTFM_API_KEY").getImageURL(ImageSize.MEGA);
        } catch (Exception ignored) {
        }
        return url;
    }

    @Override
    protected final void onPostExecute(String url) {
        this.gallery.loadFlags[2] = true;
        if (url != null) {
            if (this.gallery.worker != null) {
                this.gallery.worker.addImage(url, "last.fm");
            } else {
                // Whichever source first brings a URL creates the adapter and binds it to the
                // grid; later sources append to it instead.
                this.gallery.worker = new AlbumImageAdapter(this.gallery, url, "last.fm");
                this.gallery.grid.setAdapter(this.gallery.worker);
            }
        }
        if (this.gallery.worker != null) {
            this.gallery.worker.notifyDataSetChanged();
        }
        this.gallery.showNoImagesIfDone();
    }
}
