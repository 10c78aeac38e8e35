/*
 * Holds the three text views of one station row, kept as that row's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class ArtistStationHolder {
	final ArtistStationAdapter adapter;
	TextView titleView;
	TextView nowPlayingView;
	TextView bitrateView;

	ArtistStationHolder(ArtistStationAdapter artistStationAdapter) {
		this.adapter = artistStationAdapter;
	}
}
