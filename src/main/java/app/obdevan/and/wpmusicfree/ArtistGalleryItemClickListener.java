/*
 * When an image is tapped, returns that image's page URL and the artist name to the caller with
 * result code 1, then closes the gallery.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ArtistGalleryItemClickListener implements AdapterView.OnItemClickListener {

	final ArtistImageGallery gallery;
	
	ArtistGalleryItemClickListener(ArtistImageGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored until images exist; position indexes the images array directly.
		if (gallery.images != null) {
			Intent intent = new Intent();
			intent.putExtra("ahrefurl", gallery.images[position].pageUrl);
			intent.putExtra("artist", gallery.artistName);
			gallery.setResult(1, intent);
			gallery.finish();
		}
	}


}
