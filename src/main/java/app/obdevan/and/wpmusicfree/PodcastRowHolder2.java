/*
 * Caches the four views of a history row, so PodcastListAdapter2 can refill recycled rows without
 * looking them up again.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

final class PodcastRowHolder2 {

    final PodcastListAdapter2 adapter;
    ImageView imageView;
    TextView summaryView;
    SeekBar progressBar;
    TextView titleView;

    PodcastRowHolder2(PodcastListAdapter2 paramPodcastListAdapter2) {
        adapter = paramPodcastListAdapter2;
    }
}
