package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

/**
 * Cached name and detail views of one location row, stored as its tag.
 */
final class MetroAreaRowHolder {
    TextView nameView, detailView;
}
