/*
 * Loads an artist's picture off the UI thread through CoverArtGenerator and shows it as
 * FMA_ArtistSelected's background view. Any failure leaves null, so the current background stays.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

final class ArtistProfileTask extends AsyncTask<Void, Void, Bitmap>{
	
	final FMA_ArtistSelected selected;
	ArtistProfileTask(FMA_ArtistSelected selected){
		super();
		this.selected=selected;
	}

	@Override
	protected final Bitmap doInBackground(Void... params) {
		Bitmap artistPhoto = null;
		try{
		CoverArtGenerator coverArt = new CoverArtGenerator();
		artistPhoto = coverArt.loadArtistImage(selected.getApplicationContext(),selected.artistName);
		}catch(Exception ex){}
		return artistPhoto;
	}
	@Override
	protected final void onPostExecute(Bitmap result){
		try{
			if(result!=null){
				// The explicit import makes Build the platform class here, not the package's own
				// Build. setBackground needs API 16.
				if (Build.VERSION.SDK_INT < 16) {
					//noinspection deprecation
					selected.background.setBackgroundDrawable(new AlphaFadeBitmapDrawable(result));
				} else {
					selected.background.setBackground(new AlphaFadeBitmapDrawable(result));
				}
			}
		}catch(Exception ex){}
	}

}
