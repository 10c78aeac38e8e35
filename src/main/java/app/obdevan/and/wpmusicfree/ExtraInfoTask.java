/*
 * Fetches a track summary for a title and artist in the background and shows it as HTML in
 * home.trackInfoSwitcher. The text is cleared on failure, or when the summary is 30 characters or
 * fewer.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;

final class ExtraInfoTask extends AsyncTask<String, Void, String>{

	String lastTitle = "";
	final MainHome home;

	ExtraInfoTask(MainHome home){
		this.home = home;
	}

	@Override
	protected final String doInBackground(final String... arg) {
		String embed = null;
		try{
			// Arguments come as title, then artist. lastTitle lets PlaybackReceiver avoid
			// refetching the same title, but it is only set once the task starts running.
			lastTitle = arg[0];
			embed = MusicInfoUtils.getTrackSummary(home.getApplicationContext(), arg[1], arg[0]);
		}catch(Exception e){
			embed = null;
		}
		return embed;
	}


	@Override
	protected final void onPostExecute(String obj) {
		try{
			if(obj != null){
				if(obj.length() > 30)
					home.trackInfoSwitcher.setText(Html.fromHtml(obj.replaceAll("href=", ""))); 
				else
					home.trackInfoSwitcher.setText("");
			}else{
				home.trackInfoSwitcher.setText("");
			}

		}catch(Exception e){
		}
	}

}
