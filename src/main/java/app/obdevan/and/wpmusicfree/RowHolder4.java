/*
 * Caches the icon, title and subtitle views of one TrackListAdapter4 row, stored as the row's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class RowHolder4 {
    ImageView icon;
    TextView subtitle;
    TextView title;
    
    final TrackListAdapter4 adapter;

	RowHolder4(TrackListAdapter4 adapter) {
		this.adapter = adapter;
	}
}
