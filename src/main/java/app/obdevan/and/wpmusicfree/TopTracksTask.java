package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.Chart;
import de.umass.lastfm.Track;

import java.util.Collection;

/**
 * Loads the last.fm top tracks chart for MoreActivity's tracks page.
 */
final class TopTracksTask extends AsyncTask<Void, Void, Collection<Track>> {
	final MoreActivity activity;

	TopTracksTask(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Collection<Track> doInBackground(Void... params) {
		Collection<Track> result = null;
		// Any failure leaves the result null, and the list stays empty.
		try {
			result = Chart.getTopTracks("YOUR_LASTFM_API_KEY").getPageResults();
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Collection<Track> result) {
		// Set even when the load failed, so the loading bar can still go away.
		activity.tracksLoaded = true;
		activity.hideLoadingBar();
		if (result != null) {
			activity.videosTask = new TopTracksAdapter(activity, result);
			activity.secondList.setAdapter(activity.videosTask);
		}
	}
}
