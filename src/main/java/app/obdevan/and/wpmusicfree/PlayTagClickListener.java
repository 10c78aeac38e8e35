/*
 * Row click handler that plays the adapter's cursor starting at the position stored as the clicked
 * view's tag, then opens PlayerActivity.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class PlayTagClickListener implements View.OnClickListener {


    final TrackAdapter songList;
    private final PlaybackService service;


    PlayTagClickListener(TrackAdapter songList, PlaybackService service) {
		this.songList = songList;
		this.service = service;
	}

	public final void onClick(View v) {

		try {

			// The tag is parsed through its string form; a null tag becomes "null" and throws, so
			// the click quietly does nothing.
			PlaylistHelper.playCursorAt(service, songList.cursor, Integer.parseInt(String.valueOf(v.getTag())));
			songList.activity.startActivity(new Intent(songList.activity, PlayerActivity.class));
		} catch (Exception e) { }
	}

}
