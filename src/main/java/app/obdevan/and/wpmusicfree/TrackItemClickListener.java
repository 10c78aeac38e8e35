/*
 * Starts playback from the tapped row of the songs adapter's cursor and opens the player screen;
 * any exception stops the rest silently, so nothing shows on failure.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TrackItemClickListener implements AdapterView.OnItemClickListener {
	final ArtistSelected activity;

	TrackItemClickListener(ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
		try {
			PlaylistHelper.playFrom(activity.playbackService, activity.songsAdapter.getCursor(), position);
			Intent intent = new Intent(activity.getApplicationContext(),
					PlayerActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
