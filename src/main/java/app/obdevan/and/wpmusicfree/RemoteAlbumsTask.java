/*
 * Fetches artists similar to the owner's artist off the UI thread and shows them in the
 * similar-artists grid. An adapter with no data is attached before the fetch; afterwards
 * similarLoading is cleared, a non-empty result gets a filled adapter plus the item click
 * listener, and null or an empty array gets an empty adapter again. Exceptions in either step are
 * swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.json.JSONArray;

final class RemoteAlbumsTask extends AsyncTask<Void, Void, JSONArray>
{
	final ArtistSelected owner;

	RemoteAlbumsTask(final ArtistSelected artist) {
		this.owner=artist;
	}

	RemoteAlbumsTask(final ArtistSelected artist, final byte b) {
		this(artist);
	}

	@Override
	protected final JSONArray doInBackground(final Void[] p) {
		try{
			return MusicInfoUtils.getSimilarArtists(owner.getApplicationContext(), owner.artistName);
		}catch(final Exception ex){
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		owner.similarAdapter=new SimilarArtistsAdapter(this.owner, null);
		owner.similarGrid.setAdapter(owner.similarAdapter);
	}

	@Override
	protected final void onPostExecute(final JSONArray result) {
		try{
		owner.similarLoading=false;
		if(result!=null&&result.length()>0){
			owner.similarAdapter=new SimilarArtistsAdapter(this.owner, result);
			owner.similarGrid.setAdapter(owner.similarAdapter);
			owner.similarGrid.setOnItemClickListener(new RemoteItemClickListener(this));
		}else{
			owner.similarGrid.setAdapter(new SimilarArtistsAdapter(owner, null));
		}
		}catch(final Exception ex){
		}
	}
}
