/*
 * Starts an artist-station search when the tuner's search button is clicked, but only if the query
 * has at least two characters and the field is enabled.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchClickListener implements View.OnClickListener {
	final RadioArtistTuner tuner;

	SearchClickListener(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	public final void onClick(final View searchButton) {
		// check if search text is okay.
		if (tuner.search.getText().toString().length() >= 2
				&& tuner.search.isEnabled()) {
			((InputMethodManager) tuner.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							tuner.search.getApplicationWindowToken(), 0);
			// An earlier search is cancelled so its onPostExecute does not run, leaving only the
			// latest query's results to reach the tuner.
			if (tuner.searchTask != null) {
				tuner.searchTask.cancel(true);
			}
			tuner.searchTask = new ArtistStationsTask(
					tuner);
			tuner.searchTask.execute(new String[] { tuner.search.getText()
					.toString() });
		}
	}
}
