/*
 * Fetches album details in the background for the owning album screen. Before the fetch, a loading
 * label is shown in the song container. Afterwards the result is handed to the owner's track list;
 * it may be null after a swallowed error.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.widget.TextView;
import android.util.TypedValue;

final class AlbumInfoTask extends AsyncTask<Void, Void, AlbumDetails> {

	final RemoteAlbumSelected owner;

	AlbumInfoTask(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}
	
	@Override
	protected AlbumDetails doInBackground(Void... params) {
		AlbumDetails details = null;
		try {
			details = new ArtistImageLookup().getAlbumInfo(owner.artistName, owner.albumTitle);
		} catch(Exception ex) { }
		return details;
	}

	/**
	 * Runs on the main thread when execute is called, so songContainer must already be set.
	 * Clearing the container first leaves the loading label as its only child.
	 */
	@Override
	protected void onPreExecute() {		
		TextView temp = new TextView(owner.getApplicationContext());
		temp.setText(R.string.loading);
		temp.setTypeface(FontManager.regularTypeface);
		temp.setTextColor(ThemeColors.mutedTextColor);
		temp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		owner.songContainer.removeAllViews();
		owner.songContainer.addView(temp);
	}

	@Override
	protected void onPostExecute(AlbumDetails result) {
		try {			
			// A null result is still stored in albumDetails and passed to showTrackList.
			owner.loadingBar.hide();
			owner.albumDetails = result;
			owner.showTrackList(result);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
