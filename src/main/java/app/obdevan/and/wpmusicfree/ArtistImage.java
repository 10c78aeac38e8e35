/*
 * Pairs a last.fm image page URL with its thumbnail URL, as built by
 * LastFmImageFetcher.getArtistImages.
 */
package app.obdevan.and.wpmusicfree;

final class ArtistImage {
	ArtistImage(LastFmImageFetcher lastFmImageFetcher) {
		owner = lastFmImageFetcher;
	}
	final LastFmImageFetcher owner;
	
	String pageUrl;
	String imageUrl;
}
