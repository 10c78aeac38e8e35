/*
 * Caches a date-picker cell's date view between getView calls.
 */
package app.obdevan.and.wpmusicfree;

import app.obdevan.customview.EventDate;

final class DatePickerViewHolder {
	EventDate dateView;
}
