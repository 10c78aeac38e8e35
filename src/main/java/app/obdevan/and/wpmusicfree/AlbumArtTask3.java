/*
 * Renders a titled image for home.lastArtist off the UI thread, then shows it in
 * home.pictureSwitcher as a slowly panning picture, or shows a placeholder when rendering fails or
 * throws.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class AlbumArtTask3 extends AsyncTask<Void, Void, Bitmap>{

	private final MainHome home;
	
	AlbumArtTask3(MainHome home){
		this.home = home;
	}
	
	@Override
	protected final Bitmap doInBackground(final Void... v) {
		Bitmap bmp = null;
		try{
			// One size argument is 1.5 times largeImageSize (600 for 400), while PanningDrawable
			// gets largeImageSize as its view width, so the extra width is what pans.
			bmp = new StateHolder().createTitledImage(home.getApplicationContext(), home.lastArtist, home.largeImageSize + (home.largeImageSize/2), home.largeImageSize, false);
		}catch(Exception ex){
			bmp = null;
		}
		return bmp;
	}

	@Override
	protected final void onPostExecute(final Bitmap x) {
		try{
			if(x != null){
				home.historyTrackName.setText(home.lastArtist);
				home.pictureSwitcher.setTag(home.lastArtist);
				home.pictureSwitcher.setImageDrawable(new PanningDrawable(home, x, home.largeImageSize));
			}else{
				home.pictureSwitcher.setImageDrawable(new PlaceholderDrawable());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
