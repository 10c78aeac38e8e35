/*
 * Caches the row's two text views and image view, so a recycled row skips the findViewById
 * lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumReviewHolder2 {
	TextView titleView, detailView;
	ImageView artView;
}
