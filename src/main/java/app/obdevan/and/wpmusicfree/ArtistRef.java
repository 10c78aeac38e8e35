/*
 * Carries the id and name of one artist read from SimilarArtistsAdapter2's data, so onClick can
 * build the artist screen intent.
 */
package app.obdevan.and.wpmusicfree;

final class ArtistRef {
	String artistName;
	
	String artistId;
	
	final SimilarArtistsAdapter2 owner;
	
	ArtistRef(SimilarArtistsAdapter2 adapter, String id, String name){
		this.owner=adapter;
		this.artistId=id;
		this.artistName=name;
	}
}
