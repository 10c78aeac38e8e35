/*
 * Makes sure home.metroAreaId is set and then starts EventsQueryTask. When the id is null, it
 * takes the last network location, asks Songkick for locations near those coordinates, and saves
 * the first result's metro area id and name to home.prefs. Any failure along that path sets a
 * fixed fallback id instead, so EventsQueryTask starts with a non-null id.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Background task that finds the user's location and looks up
 * the matching Songkick metro area id.
 */
final class LocateMetroAreaTask extends AsyncTask<Void, Void, Void> {
	
	final EventsHome home;
	
	LocateMetroAreaTask(EventsHome home) {
		super();
		this.home=home;
		
	}

	@Override
	protected final Void doInBackground(Void... params) {
        // An id already present on home skips both the location lookup and the network request.
        if(home.metroAreaId==null){
        	try{
	        	LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
	        	// getLastKnownLocation may return null, in which case getLatitude throws and the
	        	// fallback id is used.
	        	Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	        	Elements results = Jsoup
	        			.connect("http://api.songkick.com/api/3.0/search/locations.xml?location=geo:"+location.getLatitude()+","+location.getLongitude()+"&apikey=YOUR_SONGKICK_API_KEY")
	        			.get()
	        			.select("results");
	        	home.metroAreaId = results.select("location").first().select("metroArea").attr("id");
	        	String displayName = results.select("location").first().select("metroArea").attr("displayName");
	        	// commit writes synchronously, which happens here on the background thread.
	        	home.prefs.edit().putString("sk_metroareaID", home.metroAreaId).commit();
				home.prefs.edit().putString("sk_metroareaName", displayName).commit();
        	}catch(Exception ex){
        		//Fall back to a default metro area
        		home.metroAreaId = "6404";
        	}
        }
		return null;
	}
	
	
	protected final void onPostExecute(Void holder){
		super.onPostExecute(holder);
		// EventsQueryTask is started from onPostExecute, so it runs only after the id is settled,
		// whether it was found, already present or the fallback.
		new EventsQueryTask(home).execute();
	}

}
