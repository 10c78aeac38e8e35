/*
 * Fetches one page of genres through urlBuilder off the UI thread. On the UI thread it stores the
 * total page count in genrePage and passes the page's data, or null, to genreAdapter. It then
 * hides the shared loading bar when all three loaded flags are set.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

final class SecondaryPageLoadTask extends AsyncTask<Integer, Void, FmaJsonPage> {
	final FMA_Higligths activity;

	SecondaryPageLoadTask(FMA_Higligths activity) {
		this.activity = activity;
	}

	protected final FmaJsonPage doInBackground(Integer... args) {
		FmaJsonPage jpage = null;
		try {
			jpage = activity.urlBuilder.getGenresPage(args[0]);
		} catch (Exception e) {
		}
		return jpage;
	}

	protected final void onPostExecute(FmaJsonPage result) {
		// Set even on failure, so the shared loading bar can still be hidden.
		activity.genresLoaded = true;
		try {

			// A null result keeps the previous page total, so paging stops where it was.
			if (result != null) activity.genrePage = result.getTotalPages();
			activity.genreAdapter.addPage(result == null ? null : result.getDataset());

		} catch (JSONException je) {
		} catch (Exception e) {
		}
		try {
			if (activity.artistsLoaded && activity.featuredLoaded && activity.genresLoaded) {
				activity.loadingBar.removeAllViews();
				activity.loadingBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
}
