/*
 * Holds the title and prompt views of the search prompt row, kept as the row's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class SearchPromptHolder {

	final SearchPromptAdapter adapter;
	TextView titleView;
	TextView nowPlayingView;

	SearchPromptHolder(SearchPromptAdapter searchPromptAdapter) {
		this.adapter = searchPromptAdapter;
	}
}
