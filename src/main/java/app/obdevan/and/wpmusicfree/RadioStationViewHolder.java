/*
 * Holds the station name and detail views of one station row, so getView can refill a recycled row
 * without looking them up.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class RadioStationViewHolder 
{
    TextView titleView;
    TextView nowPlayingView;
    final RadioStationAdapter adapter;
    
    RadioStationViewHolder(RadioStationAdapter owner)
    {
        adapter = owner;
    }
}
