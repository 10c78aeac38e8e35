/*
 * Fetches one featured section's JSON in the background with PodastsList.fetchJsonResults and
 * hands it to the owner's historyAdapter on the UI thread. The request string comes first in the
 * arguments and the header second. A failed fetch produces null, which replaces the loading
 * message with a not-available string and redraws the list.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.json.JSONArray;

final class FeaturedLoadTask2 extends AsyncTask<String, Void, JSONArray>
{

	String header;
	final PodastsList list;

	@Override
	protected final JSONArray doInBackground(String... astring)
	{
		JSONArray jsonarray;
		try
		{
			// The header is kept in a field because onPostExecute receives only the array.
			header = astring[1];
			String s = astring[0];
			jsonarray = PodastsList.fetchJsonResults(s);
		} catch (Exception exception)
		{
			jsonarray = null;
		}
		return jsonarray;
	}

	@Override
	protected final void onPostExecute(JSONArray jsonarray)
	{
		try
		{
			if (jsonarray != null)
			{
				FeaturedSection featuredsection = new FeaturedSection(list, (byte) 0);
				featuredsection.items = jsonarray;
				featuredsection.header = header;
				// hasFeatured is set before the section is added, so the owner sees the flag once
				// the list redraws.
				list.hasFeatured = true;
				list.historyAdapter.addSection(featuredsection);
			} else
			{
				list.loadingMessage = list
						.getString(R.string.featured_podcast_not_available);
				list.historyAdapter.notifyDataSetChanged();
			}
		} catch (Exception exception)
		{
		}
	}

	FeaturedLoadTask2(PodastsList p1)
	{
		super();
		list = p1;
	}

	FeaturedLoadTask2(PodastsList p1, byte byte0)
	{
		this(p1);
	}
}
