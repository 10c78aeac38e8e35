/*
 * Plays every track in the songs adapter's cursor through the playback service, then opens the
 * player screen; any exception stops the rest silently.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class PlayAllClickListener2 implements View.OnClickListener {
	final ArtistSelected activity;
	PlayAllClickListener2(ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			PlaylistHelper.playAll(activity.playbackService, activity.songsAdapter.getCursor());
			Intent intent = new Intent(activity.getApplicationContext(),
					PlayerActivity.class);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
