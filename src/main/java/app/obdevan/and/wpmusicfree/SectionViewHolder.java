/*
 * Caches the label view of one recycled jump-grid tile, stored as that tile's view tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class SectionViewHolder{
	TextView label;
	final StationGridAdapter adapter;
	
	SectionViewHolder(StationGridAdapter adapterParam){
		adapter = adapterParam;
	}
	
}
