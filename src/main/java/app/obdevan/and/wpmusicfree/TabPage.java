/*
 * Holds one album row of an artist's discography, as built by ArtistImageLookup.buildArtistAlbums.
 */
package app.obdevan.and.wpmusicfree;

final class TabPage {
	final ArtistImageLookup owner;

	TabPage(ArtistImageLookup lookup) {
		owner = lookup;
	}

	String artistName;
	String albumName;
	String artworkUrl;
	String yearAndExplicit;
}
