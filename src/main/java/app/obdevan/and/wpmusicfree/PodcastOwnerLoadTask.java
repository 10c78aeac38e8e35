/*
 * Runs activity.searchPodcasts for activity.artistName off the main thread, turning any exception
 * into a null result. On the main thread it hides the loader, then installs the result. A non-null
 * array sets page to its length and a fresh PodcastOwnerAdapter, showing a no-results toast when
 * the array is empty. A null array shows a connection error, clears the list and finishes the
 * activity.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import org.json.JSONArray;

final class PodcastOwnerLoadTask extends AsyncTask<Void, Void, JSONArray> {
	
	final PodcastOwnerSelected activity;

	private PodcastOwnerLoadTask(final PodcastOwnerSelected atv) {
		activity = atv;
	}

	PodcastOwnerLoadTask(final PodcastOwnerSelected atv, final byte marker) {
		this(atv);
	}

	@Override
	protected final JSONArray doInBackground(final Void... params) {
		JSONArray array = null;
		try {
			array = activity.searchPodcasts(activity.artistName);
		} catch (Exception e) {
		}
		
		return array;
	}

	@Override
	protected final void onPostExecute(JSONArray array) {
		try {
			// Hiding lod is caught separately, so a failure there cannot stop the result from
			// being shown.
			activity.lod.hide();
		} catch (Exception e) {}
		if(array != null) {
			activity.page = array.length();
			if(activity.page == 0) {
				activity.pivotControl.setHeader("");
				WPToast.makeText(activity.getApplicationContext(),
						R.string.no_results_found, Toast.LENGTH_SHORT)
						.show();
				activity.page = 0;
				// An adapter is still set with page 0, which gives the single placeholder row.
				activity.podcastList.setAdapter(new PodcastOwnerAdapter(activity, (byte) 0));
			} else {
				activity.pivotControl.setHeader(0, R.string.podcasts);
				// results is assigned before the adapter is created, because getView reads it.
				activity.results = array;
				activity.podcastList.setAdapter(new PodcastOwnerAdapter(activity, (byte) 0));
			}
			return;
		} 
		else {
			WPToast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.connection_error)).show();
			activity.page = 0;
			activity.podcastList.setAdapter(null);
			activity.finish();
		}
	}
}
