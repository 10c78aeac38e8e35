/*
 * Fetches one page of up to 30 groups as JSON in the background and hands it to the groups adapter
 * on the UI thread. It then hides the shared loading bar, but only when the tracks load has also
 * reported in.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.json.JSONException;

final class GroupsLoadTask extends AsyncTask<Integer, Void, HttpJsonResponse> {
	final SCloudHome home;

	GroupsLoadTask(SCloudHome home) {
		this.home = home;
	}

	protected final HttpJsonResponse doInBackground(Integer... params) {
		HttpJsonResponse result = null;
		try {
			int page = params[0];
			String path = "groups";
			String Url = "http://api.soundcloud.com/" + path + "?client_id=" + "YOUR_SOUNDCLOUD_CLIENT_ID" + "&limit="
					+ 30;
			// Page n starts at offset n*30, so page 2 requests offset 60. Page 0 sends no offset.
			if (page != 0)
				Url += "&offset=" + (page * 30);

			Url += "&format=json";

			result = new HttpJsonResponse(home.paging, Url);
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	protected void onPostExecute(HttpJsonResponse result) {
		// Set before the result is checked, so a failed load still counts as finished for hiding
		// the loading bar.
		home.loadingGroups = true;
		if (result != null) {
			try {
				home.groupPageIndex = result.itemCount();
				home.groupsAdapter.addPage(result.toJsonArray());
			} catch (JSONException e) {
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
