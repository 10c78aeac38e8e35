/*
 * Fetches the stations playing an artist off the UI thread and shows them in the tuner's result
 * list. While it runs, the search button and field are disabled and the loading bar and p_anim are
 * shown. Both onCancelled and onPostExecute undo this, so the controls come back whichever way the
 * task ends.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import org.jsoup.select.Elements;

final class ArtistStationsTask extends AsyncTask<String, Void, Elements> {
	final RadioArtistTuner tuner;
	private Exception error;

	ArtistStationsTask(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	@Override
	protected final Elements doInBackground(final String... params) {
		try {
			// A task cancelled during this short wait skips the lookup.
			Thread.sleep(100);
			if (!isCancelled())
				return this.tuner.tunerKey.findStationsByArtist(params[0]);
		} catch (Exception e) {
			this.error = e;
		}

		// Null on cancel or on any error. An error is reported as a connection error in
		// onPostExecute; the adapter's message row is for an empty result.
		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.tuner.searchert.setEnabled(false);
		this.tuner.search.setEnabled(false);
		this.tuner.loadingbar.setVisibility(View.VISIBLE);
		this.tuner.p_anim.show();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		this.tuner.searchert.setEnabled(true);
		this.tuner.search.setEnabled(true);
		this.tuner.loadingbar.setVisibility(View.GONE);
		this.tuner.p_anim.hide();
	}

	@Override
	protected final void onPostExecute(final Elements result) {
		super.onPostExecute(result);
		this.tuner.searchert.setEnabled(true);
		this.tuner.search.setEnabled(true);
		this.tuner.loadingbar.setVisibility(View.GONE);
		this.tuner.p_anim.hide();

		// On an error the previous list stays and only a toast is shown. Otherwise the new
		// adapter, which also handles a null or empty result, becomes both the list's adapter and
		// its click listener.
		if (this.error != null) {
			WPToast.makeText(tuner, R.string.connection_error, Toast.LENGTH_SHORT).show();
			return;
		}

		ArtistStationAdapter adapter = new ArtistStationAdapter(tuner, result);
		tuner.resultList.setAdapter(adapter);
		tuner.resultList.setOnItemClickListener(adapter);
	}
}
