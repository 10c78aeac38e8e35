package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of one album row for AlbumListAdapter. The byte constructor ignores its argument
 * and only delegates.
 */
final class AlbumRowHolder
{
    TextView subtitleView;
    View badgeView;
    TextView durationView;
    TextView titleView;
    View thumbnailView;
    View menuView;
    final AlbumListAdapter owner;
    View playView;

    private AlbumRowHolder(final AlbumListAdapter albumListAdapter) {
        this.owner=albumListAdapter;
    }    

    AlbumRowHolder(final AlbumListAdapter albumListAdapter, final byte b) {
        this(albumListAdapter);
    }
}
