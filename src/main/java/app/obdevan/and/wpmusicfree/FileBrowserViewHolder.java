/*
 * Holds the three views of one file row, so FileBrowserAdapter can rebind recycled rows without
 * looking the views up again. The byte constructor only delegates to the private one.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class FileBrowserViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;
    final FileBrowserAdapter adapter;

    private FileBrowserViewHolder(FileBrowserAdapter fileBrowser) {

	adapter = fileBrowser;
    }

    FileBrowserViewHolder(FileBrowserAdapter fileBrowser, byte ignored) {
	this(fileBrowser);
    }
}
