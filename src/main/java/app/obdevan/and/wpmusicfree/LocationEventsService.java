/*
 * Sets up a started service: onCreate derives a day key from the current date, loads the default
 * preferences, converts 90 dp to pixels as an image width, opens the Database and reads the stored
 * metro area id. The string fields name preference keys and JSON field names. onBind throws, so
 * bindService callers get an exception.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import java.util.Calendar;

public class LocationEventsService extends Service {

	protected SharedPreferences prefs;
	private int dayKey, imageWidth;

	private final String timestampKey = "TIMESTAMP", metroAreaKey = "METROAREA_ID",
			eventNameKey = "EVENT_DISPLAYNAME", eventIdKey = "EVENT_ID",
			latKey = "LOC_LAT", lngKey = "LOC_LNG",
			cityKey = "LOC_CITY", venueNameKey = "VENUE_DISPLAYNAME",
			venueIdKey = "VENUE_ID", venueFormattedKey = "VENUE_FORMATED",
			locationImageKey = "LOCATION_IMG", statusKey = "STATUS",
			skMetroAreaEventsKey = "SK_METROAREAEVENTS";

	/**
	 * "san diego" is only the initial value; onCreate replaces it with the "sk_metroareaID"
	 * preference, which is null when it was never stored.
	 */
	private String metroAreaId = "san diego";
	SongkickClient eventCache = new SongkickClient();

	final String	displayNameKey = "displayName",
			venueKey = "venue",
			startKey = "start",
			locationKey = "location",
			cityJsonKey = "city",
			dateKey = "date",
			idKey = "id",
			latJsonKey = "lat",
			lngJsonKey = "lng",
			statusJsonKey = "status",
			performanceKey = "performance";
	
	
	@Override
	public void onCreate() {
		Calendar cal = Calendar.getInstance();

		int t = cal.get(Calendar.DAY_OF_YEAR);
		int year = cal.get(Calendar.YEAR);
		// Day of year plus year number, so day 45 of year Y gives Y + 45.
		dayKey = t + year;

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
				.getDisplayMetrics());
		Database.open(getApplicationContext());
		metroAreaId = prefs.getString("sk_metroareaID", null);

	}
	
	@Override
	public void onDestroy(){
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");

	}
}
