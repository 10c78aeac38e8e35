package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.Chart;
import de.umass.lastfm.Artist;

import java.util.Collection;

/**
 * Loads the last.fm top artists chart for MoreActivity's artists page.
 */
final class TopArtistsTask extends AsyncTask<Void, Void, Collection<Artist>> {
	final MoreActivity activity;

	TopArtistsTask(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Collection<Artist> doInBackground(Void... params) {
		Collection<Artist> result = null;
		// Any failure leaves the result null, and the list stays empty.
		try {
			result = Chart.getTopArtists("YOUR_LASTFM_API_KEY").getPageResults();
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Collection<Artist> result) {
		// Set even when the load failed, so the loading bar can still go away.
		activity.artistsLoaded = true;
		activity.hideLoadingBar();
		if (result != null) {
			activity.topArtistsAdapter = new TopArtistsAdapter(activity, result);
			activity.firstList.setAdapter(activity.topArtistsAdapter);
		}
	}
}
