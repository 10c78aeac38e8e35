/*
 * Loads the stations for the metro area saved in preferences on a background thread, then hands
 * the sorted list to the browser's local adapter on the main thread. Each search-result element
 * becomes a StationInfo wrapped in a HashMap under the key "station", which is the shape
 * StationComparator and StationGridAdapter read back. Any exception discards the whole list, so
 * setItems receives either the complete sorted list or null.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class StationLoadTask extends AsyncTask<Void, Void, ArrayList> {
	final RadioBrowser browser;

	StationLoadTask(RadioBrowser browserParam) {
		super();
		browser = browserParam;
	}

	@Override
	protected final ArrayList doInBackground(Void... params) {
		ArrayList outlist=null;
		try {
			// When no metro area has been saved, the literal "NONE" is searched.
			Elements content = browser.stationClient
					.searchStations(browser.prefs.getString("sk_metroareaName",
							"NONE"));
			outlist = new ArrayList();
			for (Element tmp : content) {
				StationInfo info = new StationInfo(browser);
				info.frequency = RadioBrowser.selectText(tmp,
						browser.frequencyKey);
				info.genre = RadioBrowser.selectText(tmp, browser.genreKey);
				info.location = RadioBrowser
						.selectText(tmp, browser.locationKey);
				info.country = RadioBrowser
						.selectText(tmp, browser.countryKey);
				info.stationName = RadioBrowser.selectText(tmp,
						browser.stationNameKey);
				info.region = RadioBrowser.selectText(tmp,
						browser.regionKey);
				HashMap<String, StationInfo> map = new HashMap<String, StationInfo>();
				map.put("station", info);
				outlist.add(map);

			}
			// Sorting happens here, before the list leaves the background thread, so section
			// building later can rely on equal names sitting next to each other.
			Collections.sort(outlist, new StationComparator(this));
		} catch (Exception e) {
			e.printStackTrace();
			outlist = null;
		}
		return outlist;
	}

	@Override
	protected final void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
		browser.localAdapter.setItems(result);
	}

}
