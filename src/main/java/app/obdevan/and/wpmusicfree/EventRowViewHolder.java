/*
 * Caches an events row's child views so recycled rows skip repeated findViewById lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

import app.obdevan.customview.EventDate;

final class EventRowViewHolder {
	TextView titleView;
	TextView whereView;
	TextView monthView;
	EventDate dateView;
	View imageView;
	TextView performView;
}
