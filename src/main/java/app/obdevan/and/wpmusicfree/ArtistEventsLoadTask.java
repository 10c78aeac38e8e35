/*
 * Fetches the artist's concerts on a worker thread, then installs a new ArtistEventsAdapter as the
 * list's adapter and its item-click listener. Any exception from the fetch is swallowed and leaves
 * a null result.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.jsoup.select.Elements;

final class ArtistEventsLoadTask extends
    AsyncTask<Void, Void, Elements> {

  final EventArtistSelected activity;
  
  private ArtistEventsLoadTask(EventArtistSelected activity){
    this.activity = activity;
  }

  ArtistEventsLoadTask(EventArtistSelected activity, byte unused) {
    this(activity);
  }

  @Override
  protected final Elements doInBackground(Void... params) {
    Elements events = null;
    try {

      events = EventArtistSelected.fetchConcerts(activity);

    } catch (Exception e) {

    }

    return events;
  }

  @Override
  protected final void onPostExecute(Elements result) {

    super.onPostExecute(result);

    // The adapter is built even for a null result, so the list always shows either events or the
    // single message row.
    activity.eventsAdapter = new ArtistEventsAdapter(activity, result);
    activity.listView.setAdapter(activity.eventsAdapter);
    activity.listView.setOnItemClickListener(activity.eventsAdapter);
  }
}
