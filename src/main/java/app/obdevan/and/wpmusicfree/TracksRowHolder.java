package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached title, uploader and artwork views of one track row, kept as its tag.
 */
final class TracksRowHolder {
	TextView titleView, userView;
	ImageView artworkView;
}
