/*
 * Finds which artists in the device's music library are on tour now. It takes the first 16
 * distinct album artists from MediaStore in artist-key order and searches Songkick for each one.
 * For each artist it keeps the result whose display name matches ignoring case and whose
 * onTourUntil is not empty. On the main thread, a nonempty result adds the on-tour pivot item and
 * fills home.rightList with an ArtistListAdapter2. There is no constructor, so home must be
 * assigned before execute.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class LoadOnTourArtistsTask extends AsyncTask<Void, Void, Elements> {
	
	EventsHome home;
	
	@Override
	protected final Elements doInBackground(Void... params) {
		 Elements artists = new Elements();
	     Cursor  albumCursor=home.getContentResolver().
    	 		query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                 new String[]{"DISTINCT "+MediaStore.Audio.Albums.ARTIST}, null,
                 null, MediaStore.Audio.Albums.ARTIST_KEY);
	     // Positions past the end of the cursor fail moveToPosition and are skipped, so a library
	     // with 5 artists makes 5 searches.
	     for(int i=0;i<16;i++){
		     if (albumCursor.moveToPosition(i))
	         try {
				Elements result = Jsoup
						.connect("http://api.songkick.com/api/3.0/search/artists.xml?query="+URLEncoder.encode(albumCursor.getString(0),"UTF-8")+"&apikey=YOUR_SONGKICK_API_KEY")
						.get()
						.select("results");
				Elements remoteArtists=result.select("artist");
				int limit=remoteArtists.size();
				Element artist = null;
				// Only a case-insensitive exact match counts: a search for "the band" matches "The
				// Band" but not "The Band Live".
				for(int j=0;j<limit;j++){
					Element mArtist = remoteArtists.get(j);
					String name=mArtist.attr("displayName");
					if(name.equalsIgnoreCase(albumCursor.getString(0))){
						artist = remoteArtists.get(j);
						break;
					}
				}
				if(artist!=null){
					// Jsoup's attr returns an empty string for a missing attribute, so artists
					// without onTourUntil are dropped as well.
					int length = artist.attr("onTourUntil").length();
					if(length>0){
						artists.add(artist);
					}
				}
				
			} catch (Exception e) {
			}
	    }
	    albumCursor.close();
		return artists;
	}
	
	
	
	protected final void onPostExecute(Elements results){
		super.onPostExecute(results);
		// With no on-tour artists, the loading bar, pivot and list are left as they were.
		if(results!=null && results.size()>0){
			home.loadingBar.hide();
			home.pivot.addItem(1, R.string.on_tour);
			home.pivot.refresh();
			home.helperTask = new ArtistListAdapter2(home,results);
			home.rightList.setAdapter(home.helperTask);
		}
	}
}
