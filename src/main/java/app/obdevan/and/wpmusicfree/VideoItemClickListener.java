package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Plays the tapped feed video in YTVideoPlayer, which reads the video id from the "id" extra.
 */
final class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	VideoItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.tracksTask != null && activity.tracksTask.getVideoId(position) != null) {
			Intent intent = new Intent(activity.getApplicationContext(), YTVideoPlayer.class);
			intent.putExtra("id", activity.tracksTask.getVideoId(position));
			activity.startActivity(intent);
		}
	}
}
