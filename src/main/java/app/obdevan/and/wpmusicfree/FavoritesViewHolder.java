/*
 * Holds the two text views of one loved-songs row, so getView can refill a recycled row without
 * finding the views again.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class FavoritesViewHolder {
	TextView title;
	TextView subtitle;
	final LovedSongsAdapter adapter;
	private FavoritesViewHolder(LovedSongsAdapter adapter) {
		this.adapter = adapter;
	}

	FavoritesViewHolder(LovedSongsAdapter adapter, byte b) {
		this(adapter);
	}
}
