package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

/**
 * Loads the artist's albums through ITunesClient in the background and fills owner.albums.
 */
final class SimilarArtistsTask extends AsyncTask<Void, Void, ArtistAlbum[]>
{
	final ArtistSelected owner;

	private SimilarArtistsTask(final ArtistSelected artist) {
		this.owner=artist;
	}

	SimilarArtistsTask(final ArtistSelected artist, final byte b) {
		this(artist);
	}

	@Override
	protected final ArtistAlbum[] doInBackground(final Void[] p) {
		try{
			return new ITunesClient().searchArtistAlbums(owner.artistName);
		}catch(final Exception ex){
		}catch(final NoSuchMethodError ex){
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final ArtistAlbum[] result) {
		// A null result changes nothing. Tabs are set up only once a result has arrived.
		if(result!=null){
			try{
				owner.setupTabs();
				owner.albums=result;
	            owner.albumsAdapter.notifyDataSetChanged();
			}catch(final Exception ex){
			}
		}
	}
}
