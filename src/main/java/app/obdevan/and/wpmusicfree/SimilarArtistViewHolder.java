/*
 * Caches the name text and the image overlay of one similar-artist cell in the cell's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class SimilarArtistViewHolder {
	
	final SimilarArtistsAdapter2 owner;
	
	SimilarArtistViewHolder(SimilarArtistsAdapter2 adapter){
		this.owner=adapter;
	}


	TextView name;
	View overlay;
}
