package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of one album row for AlbumsAdapter2. The byte constructor ignores its argument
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
    final AlbumsAdapter2 owner;
    View playView;

    private AlbumRowHolder(final AlbumsAdapter2 albumListAdapter) {
        this.owner=albumListAdapter;
    }    

    AlbumRowHolder(final AlbumsAdapter2 albumListAdapter, final byte b) {
        this(albumListAdapter);
    }
}
