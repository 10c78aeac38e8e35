/*
 * Runs in the background to ask Last.fm for a corrected artist name and then to fetch that
 * artist's images, storing both on the gallery. Back on the UI thread it shows the images, or it
 * closes the gallery when no images are present or when showing them throws.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.Artist;

final class ArtistCorrectionTask extends AsyncTask<Void,Void,Void> {

	final ArtistImageGallery gallery;
	
	ArtistCorrectionTask(ArtistImageGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	protected final void onPreExecute() {
		
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		// Any failure here is swallowed, so onPostExecute decides only from gallery.images.
		try {
			Artist correctArtist = Artist.getCorrection(MusicInfoUtils.normalizeArtist(gallery.artistName),
					"YOUR_LASTFM_API_KEY");

			// The original name is kept when no correction comes back.
			if (correctArtist != null && correctArtist.getName() != null) {
				gallery.artistName = correctArtist.getName();
			}
			
			gallery.images = gallery.imageList.getArtistImages(gallery.artistName);
		} catch (Exception e) {

		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		try {
			if (gallery.images != null) {
				gallery.showImages(gallery.images);
			}
			else {
				gallery.finish();
			}
		}
		catch (Exception e) {
			gallery.finish(); 
		}
	}

}
