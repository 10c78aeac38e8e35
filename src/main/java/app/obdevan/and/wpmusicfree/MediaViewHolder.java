/*
 * Holds the title and artist views of one track row, so getView can refill a recycled row
 * directly.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class MediaViewHolder 
{
    TextView titleView;
    TextView artistView;
    final MediaCursorAdapter adapter;
    
    MediaViewHolder(MediaCursorAdapter owner)
    {
        adapter = owner;
    }
}
