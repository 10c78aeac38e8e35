package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the most popular music videos from the YouTube Data API for MoreActivity's videos page.
 */
final class YouTubeFeedTask extends AsyncTask<Void, Void, JSONArray> {
	final MoreActivity activity;

	YouTubeFeedTask(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final JSONArray doInBackground(Void... params) {
		JSONArray items = null;
		BufferedReader reader = null;
		// Any failure leaves the result null, and the list stays empty.
		try {
			// Category 10 is Music.
			reader = new BufferedReader(new InputStreamReader(new URL(
					"https://www.googleapis.com/youtube/v3/videos?part=snippet,statistics&chart=mostPopular"
							+ "&videoCategoryId=10&maxResults=25&key=YOUR_YOUTUBE_API_KEY").openStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				body.append(line);
			}
			items = new JSONObject(body.toString()).getJSONArray("items");
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
		return items;
	}

	@Override
	protected final void onPostExecute(JSONArray result) {
		// Set even when the load failed, so the loading bar can still go away.
		activity.videosLoaded = true;
		activity.hideLoadingBar();
		if (result != null) {
			activity.tracksTask = new VideoFeedAdapter(activity, result);
			activity.fourthList.setAdapter(activity.tracksTask);
		}
	}
}
