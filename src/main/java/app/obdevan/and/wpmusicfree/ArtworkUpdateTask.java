/*
 * Runs on the UI thread to apply loaded artwork: a non-null bitmap becomes a
 * VerticalScrollDrawable sized by the loader's thumbnail size, and a null result shows the
 * placeholder color.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

import app.obdevan.customview.HomeImageTextView;

final class ArtworkUpdateTask implements Runnable {
	final ArtworkLoader owner;
	private final Bitmap bitmap;
	private final HomeImageTextView view;

	ArtworkUpdateTask(ArtworkLoader owner,
			Bitmap bitmap, HomeImageTextView view) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.view = view;
	}
	
	public final void run() {
		if(bitmap != null)
			view.setBackgroundDrawable(new VerticalScrollDrawable(bitmap, owner.thumbnailSize));
		else
			view.setBackgroundColor(owner.placeholderColor);
	}
}
