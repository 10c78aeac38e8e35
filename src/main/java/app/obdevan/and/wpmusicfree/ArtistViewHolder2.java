/*
 * Holds the title, subtitle and artwork views of one artist row, plus its owning adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class ArtistViewHolder2 {
	final ArtistListAdapter adapter;
	TextView title;
	TextView subtitle;
	ImageView artwork;

	ArtistViewHolder2(ArtistListAdapter adapter) {
		this.adapter = adapter;
	}

}
