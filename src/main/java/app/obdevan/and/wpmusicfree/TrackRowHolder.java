/*
 * Caches the artist and name TextViews of one TrackListAdapter row; the private constructor is
 * reached only through the byte variant.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class TrackRowHolder {
    final TrackListAdapter owner;
    TextView artistView;
    TextView nameView;

    private TrackRowHolder(TrackListAdapter owner) {
        this.owner = owner;
    }

    TrackRowHolder(TrackListAdapter owner, byte unused) {
        this(owner);
    }
}
