/*
 * Caches the biography row's text view so rebinding skips the lookup.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class ArtistBiographyHolder {
	
	final ArtistBiographyAdapter owner;
	
	ArtistBiographyHolder(ArtistBiographyAdapter artistBiographyAdapter) {
		owner = artistBiographyAdapter;
	}
	TextView text;
}
