/*
 * Caches an artist event row's two text views for recycled rows.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class EventsByArtistViewHolder {
	TextView titleView;
	TextView subtitleView;
}
