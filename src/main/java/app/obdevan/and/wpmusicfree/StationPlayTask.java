/*
 * Resolves a station name to a playable URL off the main thread, then starts playback and opens
 * the radio screen. The first argument is the station name and the second the slogan. Both are
 * kept in fields so onPostExecute can pass them on.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class StationPlayTask extends AsyncTask <String, Void, String>{

	final RadioBrowser browser;
	String stationName;
	String slogan;
	
	StationPlayTask(RadioBrowser browserParam){
		super();
		browser = browserParam;
	}
	
	@Override
	protected final String doInBackground(String... sdata) {
		String temp = null;
		try{
			stationName = sdata[0];
			slogan = sdata[1];
			// Any failure, including fewer than two arguments, leaves the result null, and
			// onPostExecute then does nothing.
			temp =  browser.stationClient.resolveStationUrl(sdata[0]);
		}catch(Exception e){}
		return temp;
	}
	
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		WPToast.makeText(browser.getApplicationContext(), R.string.loading, Toast.LENGTH_SHORT).show();
	}


	@Override
	protected final void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result != null){
			Intent radioIntent = new Intent(browser, RadioActivity.class);
			Bundle bn = new Bundle();
			bn.putString("name", stationName);
			bn.putString("url", result);
			bn.putBoolean("localradio", true);
			bn.putString("slogan", slogan);
			radioIntent.putExtras(bn);
			// A stream that is already playing is stopped first so only the new one plays.
			// Playback errors are ignored, and the radio screen still opens.
			try{
				if(browser.playbackService.isPlaying())
					browser.playbackService.stopPlayer();
				browser.playbackService.startPlayer(result, stationName, slogan, true);
			}catch(Exception e){
				
			}
			browser.startActivity(radioIntent);
		}
		
	}
}
