package app.obdevan.and.wpmusicfree;

import android.database.Cursor;

/**
 * The free edition's episode panel; it lists the episodes as PodcastLinkSelListAdapter does.
 */
final class PodcastLinkSelListAdapterFree extends PodcastLinkSelListAdapter {

	PodcastLinkSelListAdapterFree(final PodcastLinkSelected owner, final String header, final Cursor cursor, final ImageLoader2 loader) {
		super(owner, header, cursor, loader);
	}
}
