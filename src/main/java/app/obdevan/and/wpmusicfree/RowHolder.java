/*
 * Cached views for a row with three text lines, its layout and its container.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RowHolder {
	TextView primaryText, secondaryText, tertiaryText;
	LinearLayout layout;
	View container;
}
