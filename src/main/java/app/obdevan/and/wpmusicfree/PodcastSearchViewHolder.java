/*
 * Holds the four views of one search result row, so PodcastSearchAdapter can refill a recycled row
 * without looking them up again.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class PodcastSearchViewHolder {
	
	final PodcastSearchAdapter adapter;
	
	TextView artistView;
	
	TextView songView;
	
	TextView genreView;
	
	ImageView artworkView;
	
	private PodcastSearchViewHolder(final PodcastSearchAdapter owner) {
		adapter = owner;
	}
	
	PodcastSearchViewHolder(final PodcastSearchAdapter owner, final byte marker) {
		this(owner);
	}
}
