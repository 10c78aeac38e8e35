/*
 * Caches the two text views of one search-result row, so recycled rows are refilled without any
 * lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class SearchResultViewHolder 
{
    TextView titleView;
    TextView nowPlayingView;
    final SearchResultAdapter adapter;
    
    SearchResultViewHolder(SearchResultAdapter owner)
    {
        adapter = owner;
    }
}
