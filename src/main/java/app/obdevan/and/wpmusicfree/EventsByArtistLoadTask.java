/*
 * Downloads an artist's event calendar off the main thread. Back on the main thread, it installs
 * an EventsByArtistAdapter as both the list's adapter and its item click listener.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.jsoup.select.Elements;

final class EventsByArtistLoadTask extends AsyncTask<Void, Void, Elements> {
	final EventsByArtistID owner;

	EventsByArtistLoadTask(EventsByArtistID owner) {
		this.owner = owner;
	}

	@Override
	protected Elements doInBackground(Void... params) {
		Elements events = null;
		try {
			// Any failure yields null, which the adapter treats as an empty calendar.
			events = SongkickClient.fetchArtistCalendar(owner.artistId);
		} catch (Exception e) {}
		return events;
	}

	@Override
	protected void onPostExecute(Elements events) {
		super.onPostExecute(events);
		owner.eventsAdapter = new EventsByArtistAdapter(owner, events);
		owner.listView.setAdapter(owner.eventsAdapter);
		owner.listView.setOnItemClickListener(owner.eventsAdapter);
	}
}
