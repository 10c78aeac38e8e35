/*
 * Caches the title and subtitle views of one ArtistAdapter row in its tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class ArtistViewHolder3 {
	
	final ArtistAdapter owner;
	
	ArtistViewHolder3(ArtistAdapter holder){
		this.owner=holder;
	}

	TextView title;
	TextView subtitle;
}
