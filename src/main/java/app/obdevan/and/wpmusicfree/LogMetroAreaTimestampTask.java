/*
 * Runs a single cleanup delete on the SKEVENTSMETROAREA table in the background, keyed on
 * home.dayKey, and returns nothing to its caller; a failing delete is ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class LogMetroAreaTimestampTask extends AsyncTask<Void, Void, Void> {
	
	final EventsHome home;
	
	LogMetroAreaTimestampTask(EventsHome home){
		super();
		this.home=home;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		try{
			//Remove metro area entries stored with a different timestamp
			Database.delete("SKEVENTSMETROAREA","TIMESTAMP !="+home.dayKey);
		}catch(Exception ex){}
		return null;
	}

}
