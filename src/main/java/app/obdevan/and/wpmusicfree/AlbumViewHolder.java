/*
 * Caches the title, artist and cover views of one album row in the row's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
	
	final AlbumListAdapter2 owner;
	
	AlbumViewHolder(AlbumListAdapter2 adapter){
		this.owner=adapter;
	}


	TextView title;
	TextView artist;
	ImageView cover;
}
