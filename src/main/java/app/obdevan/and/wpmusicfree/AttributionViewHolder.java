/*
 * Caches the attribution row's views on its tag between getView calls.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class AttributionViewHolder {
	TextView linkView;
	View logoView;
	TextView disclaimerView;
}
