/*
 * Holds the four views of one podcast row, so PodcastOwnerAdapter can refill a recycled row
 * without looking them up again.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class PodcastOwnerViewHolder {
	
	final PodcastOwnerAdapter adapter;
	
	TextView artistView;
	
	TextView collectionView;
	
	TextView genreView;
	
	ImageView artworkView;
	
	private PodcastOwnerViewHolder(final PodcastOwnerAdapter owner) {
		adapter = owner;
	}
	
	PodcastOwnerViewHolder(final PodcastOwnerAdapter owner, final byte marker) {
		this(owner);
	}
}
