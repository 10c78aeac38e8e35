/*
 * Holds the views of one artist row so that ArtistListAdapter2 can rebind a recycled row without
 * looking them up again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class ArtistRowHolder{

	View backView;
	TextView nameView;
	TextView tourView;
	final ArtistListAdapter2 adapter;
	
	ArtistRowHolder(ArtistListAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}

	
}
