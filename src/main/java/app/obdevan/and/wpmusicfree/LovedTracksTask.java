package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.Chart;
import de.umass.lastfm.Track;

import java.util.Collection;

/**
 * Loads the last.fm most loved tracks chart for MoreActivity's most loved page.
 */
final class LovedTracksTask extends AsyncTask<Void, Void, Collection<Track>> {
	final MoreActivity activity;

	LovedTracksTask(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Collection<Track> doInBackground(Void... params) {
		Collection<Track> result = null;
		// Any failure leaves the result null, and the list stays empty.
		try {
			result = Chart.getLovedTracks("YOUR_LASTFM_API_KEY").getPageResults();
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Collection<Track> result) {
		// Set even when the load failed, so the loading bar can still go away.
		activity.chartsLoaded = true;
		activity.hideLoadingBar();
		if (result != null) {
			activity.artistsTask = new TopTracksAdapter(activity, result);
			activity.thirdList.setAdapter(activity.artistsTask);
		}
	}
}
