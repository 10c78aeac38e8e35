package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

/**
 * Holds the title and artist views of one SongAdapter row.
 */
final class SongRowHolder {
	TextView title;
	TextView subtitle;
	final SongAdapter adapter;

	SongRowHolder(SongAdapter adapter) {
		this.adapter = adapter;
	}
}
