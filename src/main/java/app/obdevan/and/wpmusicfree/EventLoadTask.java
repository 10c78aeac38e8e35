/*
 * Loads one event's details as XML on a worker thread, using the activity's event id, and selects
 * the results element. On success it hands the results to a new EventPerformancesAdapter, which
 * becomes the list's adapter and its item-click listener. Network or parse errors give a null
 * result, which only hides the progress bar.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class EventLoadTask extends AsyncTask<Void, Void, Elements> {

  final EventSelected activity;

  private EventLoadTask(EventSelected activity) {
    this.activity = activity;
  }

  EventLoadTask(EventSelected activity, byte unused) {
    this(activity);
  }

  @Override
  protected final Elements doInBackground(Void... params) {
    Elements results = null;
    try {

      // The request URL is built from activity.eventId, so eventId has to be set before the task
      // is executed.
      Connection detailsConn = Jsoup.connect("http://api.songkick.com/api/3.0/events/"
          + activity.eventId + ".xml?apikey=YOUR_SONGKICK_API_KEY");

      Document doc = detailsConn.get();
      results = doc.select("results");

    } catch (Exception e) {

    }

    return results;
  }

  @Override
  protected final void onPostExecute(Elements result) {

    super.onPostExecute(result);
    try {
      // Hidden before the null check, so the progress bar disappears whether or not loading
      // succeeded.
      activity.progressBar.hide();
      if (null != result) {
        
        activity.detailsTask = new EventPerformancesAdapter(activity, result);
        activity.listView.setOnItemClickListener(activity.detailsTask);
        activity.listView.setAdapter(activity.detailsTask);
        // A divider height of 0 removes the separators between the paired performance rows.
        activity.listView.setDividerHeight(0);

      }
    } catch (Exception e) {

    }

  }

}
