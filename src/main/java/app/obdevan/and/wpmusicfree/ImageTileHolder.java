package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the image and size label of one tile in the album image gallery.
 */
final class ImageTileHolder {
	final AlbumImageAdapter adapter;
	ImageView image;
	TextView label;

	ImageTileHolder(AlbumImageAdapter adapter) {
		this.adapter = adapter;
	}
}
