/*
 * Keeps the three text views of one event row so ArtistEventsAdapter can refill recycled rows
 * without repeated lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class ArtistEventViewHolder {
  TextView titleView;
  TextView venueView;
  TextView dateView;
  final ArtistEventsAdapter adapter;

  private ArtistEventViewHolder(ArtistEventsAdapter adapter) {
    this.adapter = adapter;
  }

  ArtistEventViewHolder(ArtistEventsAdapter adapter, byte unused) {
    this(adapter);
  }

}
