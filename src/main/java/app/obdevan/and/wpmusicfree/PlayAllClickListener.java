/*
 * Play-all button: loads the adapter's whole cursor into the playback service through
 * PlaylistHelper, then opens PlayerActivity.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class PlayAllClickListener implements View.OnClickListener {

    final TrackAdapter songList;
    private final PlaybackService service;


    PlayAllClickListener(TrackAdapter songList, PlaybackService service) {
		this.songList = songList;
		this.service = service;
	}

	public final void onClick(View v) {
		try {
			// When no service was supplied, the click does nothing; any exception from queuing or
			// launching is caught and ignored.
			if(service != null) {
				PlaylistHelper.playCursor(service, songList.cursor);
				songList.activity.startActivity(new Intent(songList.activity, PlayerActivity.class));
			}
		} catch (Exception e) { }
	}
}
