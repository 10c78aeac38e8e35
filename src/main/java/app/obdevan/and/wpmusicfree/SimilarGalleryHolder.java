/*
 * Caches a gallery cell's name and image views in its tag for reuse.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class SimilarGalleryHolder
{
	final SimilarGalleryAdapter adapter;
	TextView nameView;
	View imageView;
	SimilarGalleryHolder(SimilarGalleryAdapter adapter)
	{
		this.adapter = adapter;
	}
}
