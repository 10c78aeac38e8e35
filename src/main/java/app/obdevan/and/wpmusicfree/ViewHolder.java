/*
 * Holds the views of one video list row so VideoAdapter.getView can reuse them without looking
 * them up again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
	TextView artistView;
	TextView titleView;
	View albumArtView;
	final VideoAdapter adapter;
	ViewHolder(VideoAdapter adapter)
	{
		this.adapter = adapter;
	}
}
