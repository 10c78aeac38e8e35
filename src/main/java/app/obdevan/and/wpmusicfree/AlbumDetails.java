/*
 * Holds one album's metadata and its track array, filled in by ArtistImageLookup.buildAlbumInfo
 * from an iTunes lookup.
 */
package app.obdevan.and.wpmusicfree;

final class AlbumDetails {
	final ArtistImageLookup owner;

	AlbumDetails(ArtistImageLookup lookup) {
		owner = lookup;
	}

	String censoredName;
	String copyright;
	String releaseDate;
	String primaryGenre;
	String releaseYear;
	String explicitness;
	TrackInfo[] tracks;

}
