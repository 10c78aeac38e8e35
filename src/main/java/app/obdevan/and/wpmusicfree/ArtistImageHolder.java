package app.obdevan.and.wpmusicfree;

import android.view.View;

/**
 * Caches the grid tile view whose background the image loader sets.
 */
final class ArtistImageHolder {
	View tile;
}
