/*
 * Holds the title and slogan views of one favourite row.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class FavoriteHolder {
	final FavoritesAdapter adapter;
	TextView titleView;
	TextView nowPlayingView;
	
	FavoriteHolder(final FavoritesAdapter owner){
		adapter = owner;
	}
}
