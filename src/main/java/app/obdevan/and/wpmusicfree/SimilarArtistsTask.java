/*
 * Looks up album pages for the owner's artist off the UI thread and, on success, stores them in
 * pages, sets relatedLoaded and refreshes albumsAdapter. loadingMore is cleared whatever the
 * outcome; exceptions and NoSuchMethodError give null, which changes nothing else.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class SimilarArtistsTask extends AsyncTask<Void, Void, TabPage[]>
{
	final ArtistSelected owner;

	SimilarArtistsTask(final ArtistSelected artist) {
		this.owner=artist;
	}

	SimilarArtistsTask(final ArtistSelected artist, final byte b) {
		this(artist);
	}

	@Override
	protected final TabPage[] doInBackground(final Void[] p) {
		try{
			return new ArtistImageLookup().searchArtistAlbums(owner.artistName);
		}catch(final Exception ex){
		}catch(final NoSuchMethodError ex){
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final TabPage[] result) {
		owner.loadingMore=false;
		if(result!=null){
			try{
				owner.relatedLoaded=true;
				owner.pages=result;
	            owner.albumsAdapter.notifyDataSetChanged();
			}catch(final Exception ex){
			}
		}
	}
}
