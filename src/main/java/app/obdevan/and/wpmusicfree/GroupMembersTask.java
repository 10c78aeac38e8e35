/*
 * Downloads one page of up to 30 group members in the background and hands it to the activity's
 * members adapter on the UI thread. Any failure while fetching yields null, and then no page is
 * added.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.json.JSONException;

final class GroupMembersTask extends AsyncTask<Integer, Void, HttpJsonResponse> {
	private final SCGroupSelected activity;
	
	GroupMembersTask(SCGroupSelected activity) {
		this.activity = activity;
	}
	
	@Override
	protected final HttpJsonResponse doInBackground(Integer... params) {
		HttpJsonResponse response = null;
		try {
			SoundCloudConfig config = activity.paging;
			String groupId = "" + activity.groupId;
			// The page number becomes an offset of page * 30, e.g. page 2 gives offset=60; page 0
			// sends no offset.
			int page = params[0];
			String url = "http://api.soundcloud.com/".concat("groups/" + groupId.trim() + "/members?client_id=")
					.concat("YOUR_SOUNDCLOUD_CLIENT_ID").concat("&limit=30");
			if (page != 0) {
				url = url.concat("&offset=" + page * 30);
			}
			response = new HttpJsonResponse(config, url.concat("&format=json"));
		} catch (Exception e) {

		}
		return response;
	}

	@Override
	protected final void onPostExecute(HttpJsonResponse result) {
		// Set before any parsing, so the loading bar can still be hidden when the fetch failed.
		activity.loadingGroups = true;
		try {
			if (result != null) {
				// groupPageIndex takes the item count of this response; the scroll listener
				// compares groupOffset against it before asking for more.
				activity.groupPageIndex = result.itemCount();
				activity.groupsAdapter.addPage(result.toJsonArray());					
			}
		} catch (JSONException e) {

		} catch (Exception e) {

		}
		try {
			// The bar is hidden only after both the members load and the tracks load have
			// finished.
			if (activity.loadingTracks && activity.loadingGroups)
				activity.loadingBar.hide();
		} catch (Exception e) {

		}
	}
}
