/*
 * Holds a playlist row's icon and title views for reuse from the row's tag. The byte constructor
 * only delegates to the one-argument constructor.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class PlaylistRowHolder
{
    final PlaylistsAdapter adapter;
    PlaylistRowHolder(final PlaylistsAdapter playlistsAdapter)
    {
        this.adapter = playlistsAdapter;
    }

    PlaylistRowHolder(final PlaylistsAdapter playlistsAdapter, final byte unused)
    {
        this(playlistsAdapter);
    }


    ImageView iconView;

    TextView titleView;
}
