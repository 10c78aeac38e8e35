/*
 * Refreshes the home events in the background, then on the main thread reopens the cursor for the
 * current metro area and rebuilds the list adapter. The background result is a server-error flag,
 * which EventsAdapter uses to pick its message row. Afterwards LogMetroAreaTimestampTask is
 * started, and the old cursor is closed before the owner's field is replaced.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class EventsQueryTask extends AsyncTask<Void, Void, Boolean> {
	final EventsHome owner;
	
	EventsQueryTask(EventsHome owner) {
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean serverError = false;
		try {
			// Any exception thrown while loading counts as a server error.
			serverError = owner.loadEvents();
		} catch (Exception e) {
			serverError = true;
		}
		return serverError;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		new LogMetroAreaTimestampTask(owner).execute();
		if (null != owner.cursor)
			owner.cursor.close();
		// The select-list order fixes the column indexes that EventsAdapter and DatePickerAdapter
		// read, and sorting by start date keeps same-day events adjacent.
		owner.cursor = Database.query("SELECT TIMESTAMP, EVENT_DISPLAYNAME, EVENT_ID, LOC_LAT, LOC_LNG, LOC_CITY,\tVENUE_DISPLAYNAME, VENUE_ID, VENUE_FORMATED, LOCATION_IMG, STATUS, EVENT_STARTDATE, EVENT_STARTDATETIME, PERFORMER0, PERFORMER1, PERFORMER2, PERFORMER3 FROM SKEVENTSMETROAREA WHERE METROAREA_ID = ? ORDER BY EVENT_STARTDATE ASC", new String[] { String.valueOf(owner.metroAreaId) });
		owner.eventAdapter = new EventsAdapter(owner, result);
		owner.leftList.setAdapter(owner.eventAdapter);
		owner.leftList.setOnItemClickListener(owner.eventAdapter);
	}	
}
