/*
 * Caches the title and search text views of one recycled browser row, stored as that row's view
 * tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class BrowserRowHolder {
	TextView titleView;
	TextView searchView;
	final BrowserListAdapter adapter;
	
	BrowserRowHolder(BrowserListAdapter adapterParam){
		adapter = adapterParam;
	}
	
}
