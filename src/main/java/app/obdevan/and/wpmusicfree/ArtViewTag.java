/*
 * Immutable holder grouping a string key with an ImageView, a TextView and an ImageLoader
 * reference; every field is final and set once in the constructor.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class ArtViewTag {
    final ImageLoader owner;
	public final String key;
	public final ImageView imageView;
	public final TextView textView;

	public ArtViewTag(ImageLoader paramLoader, String paramString, ImageView paramImageView, TextView paramTextView) {
		this.owner = paramLoader;
		this.key = paramString;
		this.imageView = paramImageView;
		this.textView = paramTextView;
	}

}
