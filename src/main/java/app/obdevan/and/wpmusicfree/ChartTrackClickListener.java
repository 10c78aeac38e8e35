package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

/**
 * Opens RemoteTrackSelected for a chart track. The row's tag holds artist, title, MusicBrainz id
 * and large image URL, as set by TopTracksAdapter.
 */
final class ChartTrackClickListener implements View.OnClickListener {
	final MoreActivity activity;

	ChartTrackClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String[] track = (String[]) v.getTag();
		Intent intent = new Intent(activity.getApplicationContext(), RemoteTrackSelected.class);
		intent.putExtra("artist", track[0]);
		intent.putExtra("track", track[1]);
		// Without a MusicBrainz id, Track.getInfo takes the track name in its place.
		intent.putExtra("mbid", (track[2] != null && track[2].length() > 0) ? track[2] : track[1]);
		intent.putExtra("hiurl", track[3]);
		intent.putExtra("currentlistendate", "");
		activity.startActivity(intent);
	}
}
