/*
 * Fetches an album review in the background and, if it is long enough, renders it as HTML in the
 * album screen's review view. It also resets the pivot and sets header 1 to the review label.
 * Exceptions and out-of-memory errors during the fetch yield null, which leaves the searching
 * message showing.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;

final class AlbumReviewTask extends AsyncTask<Void, Void, String> {
	
	final RemoteAlbumSelected owner;
	
	AlbumReviewTask(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	protected String doInBackground(Void... params) {
		String artistBio = null;
		try {
			artistBio = MusicInfoUtils.getAlbumBio(owner, owner.albumTitle, owner.artistName);
		} catch (Exception ex) {
		} catch(OutOfMemoryError err) {}
		return artistBio;
	}

	@Override
	protected void onPreExecute() {
		// Requires owner.extraText to be set already; AlbumReviewAdapter sets it when it first
		// inflates its row.
		owner.extraText.setText(R.string.searching_for_album_review);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			try {
				// strip links and remote images before rendering
				result = result.replaceAll("href=", "").replaceAll("src=\"http://", "abc=\"").replaceAll("<img", "<abc");
				// Results of 100 characters or fewer are ignored. For example, an 80-character
				// reply keeps the searching message and leaves the pivot untouched.
				if(result.length() > 100) {
					owner.pivot.reset();
					owner.pivot.setHeader(1, R.string.review);
					owner.extraText.setTypeface(FontManager.regularTypeface);
					owner.extraText.setText(Html.fromHtml(result));
				}
			} catch(Exception ex) {}
		}
	}
}
