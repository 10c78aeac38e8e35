/*
 * Caches the two text views of one recycled tag row, stored as that row's view tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class TagRowHolder {
	TextView titleView;
	TextView nowPlayingView;
	final TagListAdapter adapter;
	
	TagRowHolder(TagListAdapter adapterParam){
		adapter = adapterParam;
	}
	
}
