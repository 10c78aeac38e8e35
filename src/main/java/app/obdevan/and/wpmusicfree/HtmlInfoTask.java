/*
 * Fetches a summary for home.lastArtist in the background and shows it as HTML in
 * home.trackInfoSwitcher. The field is cleared on failure, or when the text is 50 characters or
 * fewer.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;

final class HtmlInfoTask extends AsyncTask<Void, Void, String>{

	private final MainHome home;
	
	HtmlInfoTask(MainHome home){
		this.home = home;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		String embed = null;
		try{
			embed = MusicInfoUtils.getArtistSummary(home.getApplicationContext(), home.lastArtist);
		}catch(Exception e){
			e.printStackTrace();
			embed = null;
		}
		return embed;
	}

	
	@Override
	protected void onPostExecute(String obj) {
		try{
			if(obj != null){
				if(obj.length() > 50){
					// Removing every "href=" leaves the anchor tags without targets.
					home.trackInfoSwitcher.setText(Html.fromHtml(obj.replaceAll("href=", "")));
				}else
					home.trackInfoSwitcher.setText("");
			}else{
				home.trackInfoSwitcher.setText("");
			}

		}catch(Exception e){
		}
	}
}
