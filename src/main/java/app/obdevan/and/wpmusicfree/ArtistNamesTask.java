/*
 * Looks up artist names matching a query off the UI thread. It installs them as suggestions on the
 * tuner's search field, with a click listener that runs a search for the picked name.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.jsoup.select.Elements;

final class ArtistNamesTask extends AsyncTask<String, Void, String[]> {

	final RadioArtistTuner tuner;

	ArtistNamesTask(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	@Override
	protected final String[] doInBackground(final String... params) {
		try {
			// A task cancelled during this short wait skips the lookup and returns null.
			Thread.sleep(100);
			if (!isCancelled()) {
				Elements elems = tuner.tunerKey.findArtistNames(params[0]);
				String[] names = new String[elems.size()];

				for (int i = 0; i < names.length; i++) {
					names[i] = elems.get(i).text();
				}
				return names;
			}
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(final String[] result) {
		super.onPostExecute(result);
		// A null result, from cancel or any exception, or an empty array leaves the field's
		// current adapter and listener in place.
		if(result != null && result.length>0){
			ArtistNameAdapter adapter  = new ArtistNameAdapter(tuner, tuner, result);
			tuner.search.setAdapter(adapter);
			tuner.search.setOnItemClickListener(new ArtistNameClickListener(this, result));
		}
	}
	
	
}
