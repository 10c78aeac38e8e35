package app.obdevan.and.wpmusicfree;

import android.view.View;

/**
 * A tap on the track's artwork streams the track (its stream_url) through the playback service.
 */
final class TrackStreamClickListener implements View.OnClickListener {
	private final SCTrackSelected activity;

	TrackStreamClickListener(SCTrackSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.playbackService.playStream(activity.trackJson.optString("stream_url") + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",
				activity.trackJson.optString("title"));
	}
}
