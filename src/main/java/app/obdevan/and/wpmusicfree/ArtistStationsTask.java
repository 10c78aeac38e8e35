package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.jsoup.select.Elements;

/**
 * Looks up stations playing an artist off the UI thread. The search controls are locked while it
 * runs and unlocked when it finishes or is cancelled.
 */
final class ArtistStationsTask extends AsyncTask<String, Void, Elements> {
	final RadioArtistTuner tuner;

	ArtistStationsTask(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	@Override
	protected final Elements doInBackground(final String... params) {
		try {
			// A short pause followed by a cancel check, so a task cancelled right after it starts
			// skips the lookup.
			Thread.sleep(100);
			if (!isCancelled())
				return this.tuner.tunerKey.findStationsByArtist(params[0]);
		} catch (Exception e) {
		}

		// Null on cancel or on any error. The adapter turns null into its message row.
		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.tuner.searchButton.setEnabled(false);
		this.tuner.searchInput.setEnabled(false);
		this.tuner.loadingBar.setVisibility(View.VISIBLE);
		this.tuner.progressView.start();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		this.tuner.searchButton.setEnabled(true);
		this.tuner.searchInput.setEnabled(true);
		this.tuner.loadingBar.setVisibility(View.GONE);
		this.tuner.progressView.stop();
	}

	@Override
	protected final void onPostExecute(final Elements result) {
		super.onPostExecute(result);
		this.tuner.searchButton.setEnabled(true);
		this.tuner.searchInput.setEnabled(true);
		this.tuner.loadingBar.setVisibility(View.GONE);
		this.tuner.progressView.stop();

		// A fresh adapter replaces the list contents and also becomes its click handler.
		ArtistStationAdapter adapter = new ArtistStationAdapter(tuner, result);
		tuner.resultList.setAdapter(adapter);
		tuner.resultList.setOnItemClickListener(adapter);
	}
}
