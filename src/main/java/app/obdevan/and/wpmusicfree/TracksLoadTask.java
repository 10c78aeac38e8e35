/*
 * Fetches one page of up to 30 downloadable tracks, ordered by hotness, in the background. On the
 * UI thread it appends the page to the tracks adapter and hides the shared loading bar once the
 * groups load has also finished.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class TracksLoadTask extends AsyncTask<Integer, Void, HttpJsonResponse> {
	final SCloudHome home;

	TracksLoadTask(SCloudHome home) {
		this.home = home;
	}

	protected final HttpJsonResponse doInBackground(Integer... params) {
		HttpJsonResponse result = null;
		try {
			int page = params[0];
			String path = "tracks";
			String Url = "http://api.soundcloud.com/" + path + "?client_id=" + "YOUR_SOUNDCLOUD_CLIENT_ID" + "&limit="
					+ 30;
			// Page n starts at offset n*30. Page 0 sends no offset.
			if (page != 0)
				Url += "&offset=" + (page * 30);

			Url += "&format=json&filter=downloadable&order=hotness";

			result = new HttpJsonResponse(home.paging, Url);
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	protected void onPostExecute(HttpJsonResponse result) {
		home.loadingTracks = true;
		if (result != null) {
			try {
				home.trackPageIndex = result.itemCount();
				home.tracksAdapter.addPage(result.toJsonArray());
			} catch (Exception e) {
			}
		}

		try {
			if (home.loadingTracks && home.loadingGroups)
				home.loadingBar.hide();
		} catch (Exception e) {
		}
	}

}
