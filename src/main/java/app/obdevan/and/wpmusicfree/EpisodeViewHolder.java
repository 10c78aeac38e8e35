/*
 * Holds the three text views of one episode row, so the episode adapter can refill a recycled row
 * without looking them up again.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class EpisodeViewHolder {
    final PodcastEpisodeAdapter adapter;
    
    TextView titleView;

    TextView fancyTextView;

    TextView summaryView;
    
    private EpisodeViewHolder(final PodcastEpisodeAdapter owner) {
        adapter = owner;
    }

    EpisodeViewHolder(final PodcastEpisodeAdapter owner, final byte marker) {
        this(owner);
    }
}
