/*
 * Caches the title view of one genre row, so a recycled row can be refilled without searching its
 * view tree.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class GenreViewHolder 
{
    TextView titleView;
    final GenreAdapter adapter;
    GenreViewHolder(GenreAdapter owner)
    {
        adapter = owner;
    }
}
