/*
 * Caches a track row's title, uploader and artwork views for reuse across recycled rows.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupTrackHolder {
	TextView titleView,userView;
	ImageView artworkView;
}
