package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the title, subtitle and artwork views of one artist row together.
 */
final class ArtistViewHolder2 {
	final ArtistsAdapter adapter;
	TextView title;
	TextView subtitle;
	ImageView artwork;

	ArtistViewHolder2(ArtistsAdapter adapter) {
		this.adapter = adapter;
	}

}
