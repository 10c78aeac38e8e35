/*
 * Caches a similar-artist cell's text and overlay views in its tag for reuse.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class SimilarRowHolder
{
	TextView textView;
	final SimilarArtistsAdapter adapter;
	View overlayView;
	SimilarRowHolder(SimilarArtistsAdapter adapter)
	{
		this.adapter = adapter;
	}
}
