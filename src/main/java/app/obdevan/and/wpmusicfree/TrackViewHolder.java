/*
 * Caches the two text views of a track row; TrackAdapter2 stores it in the row's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class TrackViewHolder {
	final TrackAdapter2 adapter;
	TextView title;
	TextView subtitle;

	TrackViewHolder(TrackAdapter2 adapter) {
		this.adapter = adapter;
	}
}
