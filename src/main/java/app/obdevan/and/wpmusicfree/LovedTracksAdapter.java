package app.obdevan.and.wpmusicfree;

import de.umass.lastfm.Track;

import java.util.Collection;

/**
 * Rows of the most loved tracks chart, drawn like the top tracks.
 */
final class LovedTracksAdapter extends TopTracksAdapter {

	LovedTracksAdapter(MoreActivity activity, Collection<Track> tracks) {
		super(activity, tracks);
	}
}
