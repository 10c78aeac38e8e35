/*
 * Asks the playback service to queue the artist named by the tapped view's tag, and opens
 * PlayerActivity only when queueArtist returns true. Exceptions, such as a ClassCastException from
 * a non-String tag, are swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class PlayButtonListener implements View.OnClickListener {

	final ArtistListAdapter adapter;
	
	private final PlaybackService service;
	
	PlayButtonListener(ArtistListAdapter adapter, PlaybackService service) {
		this.adapter = adapter;
		this.service = service;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			final String tag = (String) v.getTag();
			if (service.queueArtist(tag, 0)) {
				adapter.activity.startActivity(new Intent(adapter.activity,
						PlayerActivity.class));
			}
		} catch (final Exception e) {
		}
	}
	
}
