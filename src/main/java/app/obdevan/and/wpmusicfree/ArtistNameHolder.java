/*
 * Holds the title view of one suggestion row, kept as that row's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class ArtistNameHolder {
	final ArtistNameAdapter adapter;
	TextView titleView;

	ArtistNameHolder(final ArtistNameAdapter artistNameAdapter) {
		this.adapter = artistNameAdapter;
	}
}
