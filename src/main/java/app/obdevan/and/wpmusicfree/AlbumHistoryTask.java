/*
 * Finds the albums of recently played music and hands them to home's album art loader. The
 * background step reads up to 20 distinct album ids from the playback history, newest first, then
 * queries the media store for those albums. The UI step passes the result to
 * albumArtLoader.updateCursor.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

final class AlbumHistoryTask extends AsyncTask<Void, Void, AlbumQueryResult> {

	/**
	 * No constructor sets this, so it must be assigned before execute().
	 */
	MainHome home;
	
	@Override
	protected final AlbumQueryResult doInBackground(Void... params) {
		int[] albumIds = null;
		if(!home.historyExists)
			return null;
		Cursor c =  Database.query("SELECT DISTINCT Album_ID FROM PLAYBACK_HISTORY WHERE MediaType = 'MUSIC' ORDER BY PlayTime DESC LIMIT 20",null);
		if(c != null){
			albumIds = new int[c.getCount()];
			for(int i = 0; i < albumIds.length; i++) {
				c.moveToPosition(i);
				albumIds[i] = c.getInt(0);
			}
			c.close();
		}
		if(albumIds == null || albumIds.length == 0)
			return null;
		final StringBuilder justTracks = new StringBuilder();
		for(int i = 0; i < albumIds.length; i++) {
			if(i == 0)
				justTracks.append("_id='").append(albumIds[i]).append("'");
			else
				justTracks.append(" OR _id='").append(albumIds[i]).append("'");
		}
			// The selection reads like "_id='12' OR _id='40'". Rows come back sorted by album key,
			// while albumIds keeps the history order.
			c = home.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,home.albumColumns, justTracks.toString(), null, MediaStore.Audio.AlbumColumns.ALBUM_KEY);
		return new AlbumQueryResult(home, c, albumIds);
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(AlbumQueryResult x) {
		super.onPostExecute(x);
		if(x != null && home.albumArtLoader != null)
			try{home.albumArtLoader.updateCursor(x);}catch(Exception e){};
	}

}
