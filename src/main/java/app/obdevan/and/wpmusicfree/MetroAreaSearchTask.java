/*
 * Runs the location search for picker.query in the background, fetching the XML results with Jsoup
 * and selecting each location under results. On the UI thread it re-enables the search box, hides
 * the progress views and installs a new MetroAreaAdapter. It sets selectedIndex to the result
 * count, so the adapter knows whether to show rows or a no-data line. A failed request returns
 * null, which shows a connection error and closes the picker.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class MetroAreaSearchTask extends AsyncTask<Void, Void, Elements> {
	final SKMetroAreaPicker picker;

	MetroAreaSearchTask(SKMetroAreaPicker picker) {
		this.picker = picker;
	}

	protected final Elements doInBackground(Void... params) {
		Elements e = null;
		try {
            String CLIENTID = "YOUR_SONGKICK_API_KEY";
            String url = "http://api.songkick.com/api/3.0/search/locations.xml";
            // The query is URL-encoded as UTF-8 so that spaces and symbols survive in the query
            // string.
            url += "?query=" + URLEncoder.encode(picker.query, "UTF-8");
            url += "&apikey=" + CLIENTID;

			Document doc = Jsoup.connect(url).get();
			e = doc.select("results").select("location");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return e;
	}

	@Override
	protected void onPostExecute(Elements result) {
		try {
			// The box was disabled when the search started; re-enabling it here lets the next
			// search run.
			picker.searchBox.setEnabled(true);
			picker.loadingBar.setVisibility(View.GONE);
			picker.progressLayout.hide();
		} catch (Exception e) {
		}
		if (result != null) {
			picker.selectedIndex = result.size();
			if (picker.selectedIndex == 0) {
				picker.pivot.setTitle("");
				WPToast.makeText(picker.getApplicationContext(), R.string.no_results_found, Toast.LENGTH_SHORT).show();
				picker.selectedIndex = 0;
				picker.metroArea = new MetroAreaAdapter(picker);
				picker.resultList.setAdapter(picker.metroArea);
			} else {
				picker.pivot.setTitle(picker.getString(R.string.metro_area).toLowerCase());
				picker.results = result;
				picker.metroArea = new MetroAreaAdapter(picker);
				picker.resultList.setAdapter(picker.metroArea);
			}
		} else {
			WPToast.makeText(picker.getApplicationContext(), picker.getString(R.string.connection_error)).show();
			picker.selectedIndex = 0;
			picker.resultList.setAdapter(null);
			picker.finish();
		}
	}
}
