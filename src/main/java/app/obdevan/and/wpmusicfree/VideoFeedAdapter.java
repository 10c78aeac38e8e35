package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the YouTube video feed: a wide thumbnail, the title, the channel and the view count.
 */
final class VideoFeedAdapter extends BaseAdapter {
	final MoreActivity activity;
	private final JSONArray videos;

	VideoFeedAdapter(MoreActivity activity, JSONArray videos) {
		this.activity = activity;
		this.videos = videos;
	}

	// The video id that YTVideoPlayer plays, or null for a malformed entry.
	final String getVideoId(int position) {
		return videos.optJSONObject(position) != null ? videos.optJSONObject(position).optString("id", null) : null;
	}

	@Override
	public int getCount() {
		return videos.length();
	}

	@Override
	public Object getItem(int position) {
		return videos.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.xtra_albums_listview, null);
			((TextView) convertView.findViewById(R.id.TextView_rowsong)).setTypeface(FontManager.regularTypeface);
			TextView channelView = (TextView) convertView.findViewById(R.id.TextView_rowartist);
			channelView.setTypeface(FontManager.regularTypeface);
			channelView.setTextColor(ThemeColors.mutedTextColor);
			convertView.findViewById(R.id.typeofitem).setVisibility(View.GONE);
		}
		// A malformed entry leaves the row as it was.
		try {
			JSONObject video = videos.getJSONObject(position);
			JSONObject snippet = video.getJSONObject("snippet");
			((TextView) convertView.findViewById(R.id.TextView_rowsong)).setText(snippet.getString("title"));
			String views = "";
			JSONObject statistics = video.optJSONObject("statistics");
			if (statistics != null && statistics.has("viewCount"))
				views = ", " + activity.countFormat.format(statistics.getLong("viewCount")) + " views";
			((TextView) convertView.findViewById(R.id.TextView_rowartist)).setText(snippet.optString("channelTitle") + views);
			View picture = convertView.findViewById(R.id.ImageView_album);
			String url = snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url");
			picture.setTag(url);
			activity.artLoader.displayImage(url, picture);
		} catch (Exception e) {
		}
		return convertView;
	}
}
