/*
 * Caches the title, artist, cover and track-count views of the album header row so rebinding skips
 * view lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumSongsHolder
{
    final AlbumSongsAdapter owner;
    
	AlbumSongsHolder(AlbumSongsAdapter albumSongsAdapter) {
		owner = albumSongsAdapter;
	}

	TextView title;
	TextView artist;
	ImageView cover;
	TextView trackCount;
}
