package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class FavoritesViewHolder {
	TextView title;
	TextView subtitle;
	final FavoritesAdapter adapter;
	private FavoritesViewHolder(FavoritesAdapter adapter) {
		this.adapter = adapter;
	}

	FavoritesViewHolder(FavoritesAdapter adapter, byte b) {
		this(adapter);
	}
}
