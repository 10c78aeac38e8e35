/*
 * Handles a click on an album entry: it reads the album position from the view's tag, asks the
 * playback service to queue that album, and opens PlayerActivity only if queueing succeeded.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PlaybackClickListener implements OnClickListener{
	final AlbumAdapter parent;
	private final PlaybackService service;
	
	PlaybackClickListener(AlbumAdapter parent, PlaybackService service){
		this.parent = parent;
		this.service = service;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			// The tag is turned into text and parsed, so a missing or non-numeric tag throws and
			// the catch below ignores the click.
			int position = Integer.valueOf(String.valueOf(v.getTag()));
			boolean success = service
					.queueAlbumById(position);
			if (success) {
				Intent openplayer = new Intent(
						parent.activity,
								PlayerActivity.class);
				parent.activity
						.startActivity(openplayer);
			}

		} catch (Exception e) {
		}
	}
}
