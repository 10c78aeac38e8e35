/*
 * One track from an album lookup: trackName holds the censored title, and durationMillis stays 0
 * when it is missing.
 */
package app.obdevan.and.wpmusicfree;

final class TrackInfo {
	final ArtistImageLookup owner;

	TrackInfo(ArtistImageLookup lookup) {
		owner = lookup;
	}

	String trackNumber;
	String artistName;
	String trackName;
	String price;
	int durationMillis;
	String explicitness;
	String previewUrl;

}
