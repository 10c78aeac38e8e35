/*
 * Holds the name and subtitle TextViews of one row, tied to the ArtistTopTracksAdapter it was made
 * for.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class ArtistViewHolder {
    final ArtistTopTracksAdapter adapter;
    TextView nameView;
    TextView subtitleView;

    ArtistViewHolder(ArtistTopTracksAdapter owner) {
        this.adapter = owner;
    }

    ArtistViewHolder(ArtistTopTracksAdapter owner, byte unused) {
        this(owner);
    }
}
