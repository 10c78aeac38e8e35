/*
 * Caches the views of an album row, including the clickable content area whose tag carries that
 * album's URL, name and artist.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class ArtistAlbumsHolder
{
    final ArtistAlbumsAdapter owner;
    
	ArtistAlbumsHolder(ArtistAlbumsAdapter artistAlbumsAdapter) {
		owner = artistAlbumsAdapter;
	}

	TextView artistName;
	TextView albumName;
	View cover;
	View contentHolder;
}
