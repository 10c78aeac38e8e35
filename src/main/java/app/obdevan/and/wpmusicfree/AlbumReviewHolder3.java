package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the review row's views so that getView avoids repeated findViewById lookups.
 */
final class AlbumReviewHolder3 {
	TextView songView;
	TextView artistView;
	TextView reviewView;
	ImageView albumImage;
}
