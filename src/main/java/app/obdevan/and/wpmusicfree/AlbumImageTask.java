/*
 * Fetches an artwork URL for the gallery's artist and album on a background thread, then on the
 * main thread adds it to the gallery's image adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class AlbumImageTask extends AsyncTask<Void, Void, String> {
	final AlbumImageGallery gallery;

	private AlbumImageTask(AlbumImageGallery gallery) {
		this.gallery = gallery;
	}

	AlbumImageTask(AlbumImageGallery gallery, byte b) {
		this(gallery);
	}

	@Override
	protected final String doInBackground(Void... params) {
		new ArtistImageLookup();
		return ArtistImageLookup.getArtworkUrl(gallery.artistName, gallery.albumName);

	}

	@Override
	protected final void onPostExecute(String s) {
		// Set before showNoImagesIfDone runs, even when the result is null, so that check sees
		// this lookup as finished.
		gallery.loadFlags[0] = true;
		if(s != null) {
			if(gallery.worker != null)
				gallery.worker.addImage(s, "other");
			else {
				// For the first image found, the adapter is created around it and attached to the
				// grid.
				gallery.worker = new AlbumImageAdapter(gallery, s, "other");
				gallery.grid.setAdapter(gallery.worker);
			}
		
		}
		if(gallery.worker != null)
		gallery.worker.notifyDataSetChanged();
		gallery.showNoImagesIfDone();
	}
}
