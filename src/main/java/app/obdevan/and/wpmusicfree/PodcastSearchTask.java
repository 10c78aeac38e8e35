/*
 * Runs picker.searchITunes for picker.searchTerm in the background, turning any exception into a
 * null result. On the main thread it re-enables the search box and hides the progress views, then
 * keeps only track entries and stores their count in selectedIndex. An empty filtered list shows a
 * no-results toast and the placeholder adapter. A non-empty one readies the image loader and
 * installs the results. A null result shows a connection error and finishes the picker.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import org.json.JSONArray;
import org.json.JSONObject;

final class PodcastSearchTask extends AsyncTask<Void, Void, JSONArray> {
	
	final PodcastSearchResultsPicker picker;

	private PodcastSearchTask(final PodcastSearchResultsPicker atv) {
		picker = atv;
	}

	PodcastSearchTask(final PodcastSearchResultsPicker atv, final byte marker) {
		this(atv);
	}

	@Override
	protected final JSONArray doInBackground(final Void... params) {
		JSONArray array = null;
		try {
			array = picker.searchITunes(picker.searchTerm);
		} catch (Exception e) {
		}
		
		return array;
	}

	@Override
	protected final void onPostExecute(JSONArray array) {
		try {
			// Re-enabling pivotSearch releases the guard set by the click and editor listeners, so
			// another search can start.
			picker.pivotSearch.setEnabled(true);
			picker.loadingbar.setVisibility(View.GONE);
			picker.mainProgBar.hide();
		} catch (Exception e) {}
		if(array != null) {
			array = filterTracks(array);
			picker.selectedIndex = array.length();
			if(picker.selectedIndex == 0) {
				picker.mPivot.setHeader("");
				WPToast.makeText(picker.getApplicationContext(),
						R.string.no_results_found, Toast.LENGTH_SHORT)
						.show();
				picker.selectedIndex = 0;
				picker.lv1.setAdapter(new PodcastSearchAdapter(picker, (byte) 0));
			} else {
				picker.mPivot.setHeader(0, R.string.podcasts);
				// The image loader is created with the first results; later searches call
				// clearMemory on the existing one.
				if(picker.cPlayBack == null)
					picker.cPlayBack = new ImageLoader2(picker.getApplicationContext());
				else
					picker.cPlayBack.clearMemory();
				// results is assigned before the adapter is created, because getView reads it.
				picker.results = array;
				picker.lv1.setAdapter(new PodcastSearchAdapter(picker, (byte) 0));
			}
			return;
		} 
		else {
			WPToast.makeText(picker.getApplicationContext(),
					picker.getString(R.string.connection_error)).show();
			picker.selectedIndex = 0;
			picker.lv1.setAdapter(null);
			picker.finish();
		}
	}
	
	// Keeps only the entries whose wrapperType is "track"
	private static JSONArray filterTracks(JSONArray array) {
		try {
			JSONArray array2 = new JSONArray();
			JSONObject object;
			// For example, entries with wrapperType track, collection and track give a two-entry
			// array; entries that lack wrapperType or are not objects are skipped.
			for(int i = 0; i < array.length(); i++) {
				try {
					object = array.getJSONObject(i);
					if(object.getString("wrapperType").equalsIgnoreCase("track"))
						array2.put(object);
				} catch (Exception ne) { continue; }
			}
			return array2;
		} catch (Exception e) {
			// If building the new array fails, the unfiltered input is returned.
			return array;
		}
	}
}
