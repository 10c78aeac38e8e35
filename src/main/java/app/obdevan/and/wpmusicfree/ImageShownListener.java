package app.obdevan.and.wpmusicfree;

import android.view.View;

/**
 * Told each time the artist image gallery shows a loaded picture; the first one hides the
 * loading bar.
 */
final class ImageShownListener {
	final ArtistImageGallery gallery;

	ImageShownListener(ArtistImageGallery gallery) {
		this.gallery = gallery;
	}

	final void onImageShown() {
		gallery.progressBar.setVisibility(View.GONE);
	}
}
