/*
 * Shows a YouTube feed held as a JSONArray of video objects. The constructor adds each entry to
 * the ArrayAdapter, so getCount matches the array, while getView and getVideoId read the JSONArray
 * by position. Each row takes snippet.title and snippet.channelTitle, plus an optional
 * statistics.viewCount formatted with the activity's countFormat. It also takes the medium
 * thumbnail URL, which becomes the picture's tag before artLoader loads it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the YouTube video feed: a wide thumbnail, the title, the channel and the view count.
 */
final class VideoFeedAdapter extends ArrayAdapter<Object> {
	final MoreActivity activity;
	private final JSONArray videos;

	VideoFeedAdapter(MoreActivity activity, JSONArray videos) {
		super(activity, 0);
		this.activity = activity;
		this.videos = videos;
		for (int i = 0; i < videos.length(); i++)
			add(videos.opt(i));
	}

	// The video id that YTVideoPlayer plays, or null for a malformed entry.
	final String getVideoId(int position) {
		return videos.optJSONObject(position) != null ? videos.optJSONObject(position).optString("id", null) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = TopArtistsAdapter.newPictureRow(activity);
		// A malformed entry leaves the row blank.
		try {
			JSONObject video = videos.getJSONObject(position);
			JSONObject snippet = video.getJSONObject("snippet");
			((TextView) convertView.findViewById(R.id.TextView_rowsong)).setText(snippet.getString("title"));
			String views = "";
			JSONObject statistics = video.optJSONObject("statistics");
			// Without statistics or viewCount the second line is the channel title alone; with a
			// count, ", <count> views" is appended.
			if (statistics != null && statistics.has("viewCount"))
				views = ", " + activity.countFormat.format(statistics.getLong("viewCount")) + " views";
			((TextView) convertView.findViewById(R.id.TextView_rowartist)).setText(snippet.optString("channelTitle") + views);
			View picture = convertView.findViewById(R.id.ImageView_album);
			String url = snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url");
			picture.setTag(url);
			activity.artLoader.displayImage(url, picture);
		} catch (Exception e) {
			((TextView) convertView.findViewById(R.id.TextView_rowsong)).setText("");
			((TextView) convertView.findViewById(R.id.TextView_rowartist)).setText("");
			View picture = convertView.findViewById(R.id.ImageView_album);
			// A malformed entry resets the tag to null, so a recycled row's picture no longer
			// carries an earlier video's URL.
			picture.setTag(null);
			activity.artLoader.displayImage(null, picture);
		}
		return convertView;
	}
}
