/*
 * Caches the title, subtitle and cover views of the album review row so rebinding skips repeated
 * view lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumReviewHolder {

    final AlbumReviewAdapter owner;
    
	AlbumReviewHolder(AlbumReviewAdapter albumReviewAdapter) {
		owner = albumReviewAdapter;
	}

	TextView title;
	TextView subtitle;
	ImageView cover;
}
