/*
 * Fetches the artist biography in the background. A fresh ArtistBiographyAdapter is installed
 * first so the list starts from its current state. Afterwards the markup-free text, or a
 * no-biography message, is stored in the owner's statusText and the adapter is refreshed.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.LinearLayout;

final class ArtistBiographyTask extends AsyncTask<Void, Void, String> {
	
	final RemoteArtistSelected owner;
	
	ArtistBiographyTask(RemoteArtistSelected remoteArtistSelected) {
		owner = remoteArtistSelected;
	}

	@Override
	protected String doInBackground(Void... params) {
		String artistBio = null;
		try {
			artistBio = MusicInfoUtils.getArtistBio(owner.getApplicationContext(), owner.artistName, null);
		} catch (Exception ex) {
		}
		return artistBio;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread at execute time; each run replaces the list's adapter with a new
		// one.
		owner.artistInfo = new ArtistBiographyAdapter(owner);
		owner.bioList.setAdapter(owner.artistInfo);
	}

	@Override
	protected void onPostExecute(String result) {
		try
		{
			// Sets albumsLoaded, then hides the loading bar only when the owner's loaded,
			// albumsLoaded and tracksLoaded flags are all true.
			owner.albumsLoaded = true;
			if (owner.loaded && owner.albumsLoaded && owner.tracksLoaded)
				owner.loadingBar.setVisibility(LinearLayout.GONE);
			// Clearing bioLoaded switches the adapter from the loading label to statusText. Each
			// branch below therefore sets statusText before calling notifyDataSetChanged.
			owner.bioLoaded = false;
			if (owner.bioList != null)
			{
				if (result != null)
				{
					// Results of 10 characters or fewer count as missing, so "" or "n/a" give the
					// no-biography message just as null does.
					if (result.length() > 10)
					{
						// href attributes and "img" text are rewritten before Html.fromHtml parses
						// the result. toString then drops the remaining markup, so statusText is
						// plain text.
						String finalBio = result.replaceAll("href=", "xyz=").replaceAll("img", "xyz");
						owner.statusText = Html.fromHtml(finalBio).toString();
						owner.artistInfo.notifyDataSetChanged();
					}
					else
					{
						owner.statusText = owner.getString(R.string.no_biography_data_found);
						owner.artistInfo.notifyDataSetChanged();
					}
				}
				else
				{
					owner.statusText = owner.getString(R.string.no_biography_data_found);
					owner.artistInfo.notifyDataSetChanged();
				}
			}
		}
		catch (Exception ex)
		{
		}
	}
}
