/*
 * Fetches an artist's top albums from Last.fm in the background and binds them to the owner's
 * albumsList through ArtistAlbumsAdapter. onPostExecute sets the loaded flag and checks it with
 * albumsLoaded and tracksLoaded to decide whether to hide the loading bar.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import de.umass.lastfm.Artist;

import java.util.Collection;

final class TopAlbumsLoader extends AsyncTask<Integer, Void, Collection> {
    final RemoteArtistSelected owner;

    TopAlbumsLoader(RemoteArtistSelected owner) {
        this.owner = owner;
    }

    TopAlbumsLoader(RemoteArtistSelected owner, byte unused) {
        this(owner);
    }

    @Override
    protected final Collection doInBackground(Integer... params) {
        // A failed request leaves the result null, and that null is passed to ArtistAlbumsAdapter
        // as is.
        Collection result = null;
        try {
            result = Artist.getTopAlbums(this.owner.artistName, "YOUR_LASTFM_API_KEY");
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Collection result) {
        try {
            this.owner.loaded = true;
            // The adapter is set before the flag check, so the list is filled even while the bar
            // stays visible.
            this.owner.albumsList.setAdapter(new ArtistAlbumsAdapter(this.owner, result));
            // The loading bar hides only when all three flags are set, so whichever loader
            // finishes last hides it.
            if ((this.owner.loaded && this.owner.albumsLoaded) && this.owner.tracksLoaded) {
                this.owner.loadingBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
