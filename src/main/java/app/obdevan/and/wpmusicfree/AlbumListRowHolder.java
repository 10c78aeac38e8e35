/*
 * Caches the views of one album row so a reused row skips findViewById; adapter is the owning
 * AlbumAdapter.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of one AlbumAdapter row.
 */
final class AlbumListRowHolder {

    TextView letterView;
    TextView albumView;
    TextView artistView;
    View coverView;
    View metaView;
    final AlbumAdapter adapter;

    AlbumListRowHolder(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

}
