/*
 * Caches the name and detail TextViews of one folder-picker row, kept as the row's tag for reuse.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class LocationViewHolder {
	TextView title;
	TextView subtitle;
	final LocationAdapter adapter;
	private LocationViewHolder(LocationAdapter adapter) {
		this.adapter = adapter;
	}

	LocationViewHolder(LocationAdapter adapter, byte b) {
		this(adapter);
	}
}
