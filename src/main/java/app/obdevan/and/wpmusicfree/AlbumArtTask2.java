/*
 * Loads album art for the activity's album and artist on a background thread, then on the UI
 * thread sets it, wrapped in a BlurredBitmapDrawable with 8, as the background of the content
 * view.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

final class AlbumArtTask2 extends AsyncTask<Void,Void,Bitmap>{
	final AlbumSelected activity;
	AlbumArtTask2(final AlbumSelected activity){
		this.activity = activity;
	}
	
	@Override
	protected final Bitmap doInBackground(final Void... params) {
		Bitmap ggg = null;
		try{
			// Any exception from the lookup leaves ggg null, so onPostExecute changes nothing.
			ggg = activity.lock.getAlbumArt(activity.getApplicationContext(), activity.albumName,activity.artistName);
		}
		catch(Exception even){
			
		}
		return ggg;
	}
	@Override
	protected final void onPostExecute(final Bitmap result) {
		try{
		if(result != null){
		    // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		    if(Build.VERSION.SDK_INT < 16)
		    	activity.contentView.setBackgroundDrawable(new BlurredBitmapDrawable(result, 8));
		    else
		    	activity.contentView.setBackground(new  BlurredBitmapDrawable(result, 8));
		}
		}
		catch(Exception e){
			
		}
		}
}
