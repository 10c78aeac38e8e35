/*
 * Cached views of one groups row, stored as the row's tag for recycling.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupsRowHolder {
	TextView titleView, artistView;
	ImageView artworkView;
}
