/*
 * Fetches an artist's top tracks from Last.fm in the background and binds them to tracksList. It
 * sets tracksLoaded and hides the loading bar once loaded, albumsLoaded and tracksLoaded are all
 * true.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import de.umass.lastfm.Artist;

import java.util.Collection;

final class TopTracksLoader extends AsyncTask<Integer, Void, Collection> {
    final RemoteArtistSelected owner;

    TopTracksLoader(RemoteArtistSelected owner) {
        this.owner = owner;
    }

    TopTracksLoader(RemoteArtistSelected owner, byte unused) {
        this(owner);
    }

    @Override
    protected final Collection doInBackground(Integer... params) {
        Collection result = null;
        try {
            result = Artist.getTopTracks(this.owner.artistName, "YOUR_LASTFM_API_KEY");
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Collection result) {
        try {
            this.owner.tracksLoaded = true;
            // This check runs before the adapter is set, so the bar can hide even if setting the
            // adapter then throws.
            if ((this.owner.loaded && this.owner.albumsLoaded) && this.owner.tracksLoaded) {
                this.owner.loadingBar.setVisibility(View.GONE);
            }
            // A null or empty result gets an ArtistTopTracksAdapter built from the owner alone;
            // otherwise TrackListAdapter shows the tracks.
            if (result == null || result.size() <= 0) {
                this.owner.tracksList.setAdapter(new ArtistTopTracksAdapter(this.owner));
            } else {
                this.owner.tracksList.setAdapter(new TrackListAdapter(this.owner, result));
            }
        } catch (Exception e) {
        }
    }
}
