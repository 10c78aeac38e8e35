/*
 * Builds the day grid for the picker by walking the events cursor once in the constructor,
 * recording each day label and the row where it first appears. Labels and row indexes go into two
 * parallel comma-separated builders, so entry n of each describes the same day. getView shows the
 * label, and getEventPosition returns the row.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.obdevan.customview.EventDate;

import java.net.URLDecoder;

final class DatePickerAdapter extends BaseAdapter {
	final EventsHome owner;
	String[] dates = new String[] {};
	StringBuilder dayLabels = new StringBuilder();
	StringBuilder eventPositions = new StringBuilder();
	
	public int getEventPosition(int position) {
		// Splits again on every call; for example, eventPositions "0,3,7," with position 1 yields
		// 3.
		return Integer.valueOf(eventPositions.toString().split(",")[position]);
	}

	public DatePickerAdapter(EventsHome owner, Cursor cursor) {
		this.owner = owner;
		// start value that never equals a formatted day, so the first day is always taken
		String date, day, temp = "ECKOMOO";
		for (int i = 0; i < cursor.getCount(); i++) {
			if (!cursor.moveToPosition(i))
				continue;
			try {
				date = URLDecoder.decode(cursor.getString(11), "UTF-8");
				day = owner.dayFormat.format(owner.isoDateFormat.parse(date));
				// Only a change from the previous row's day starts a new entry, so this relies on
				// the cursor being sorted by start date. A row whose date fails to decode or parse
				// is skipped and leaves temp unchanged.
				if (!day.equalsIgnoreCase(temp)) {
					dayLabels.append(day).append(",");
					eventPositions.append(i).append(",");
				}
				temp = day;
			} catch (Exception e) {}
		}
		// The empty check keeps dates at zero length, since splitting an empty string yields one
		// empty element.
		dates = dayLabels.length() == 0 ? new String[] {} : dayLabels.toString().split(",");
	}

	@Override
	public int getCount() {
		return dates.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		DatePickerViewHolder holder;
		if(arg1 == null) {
			arg1 = View.inflate(owner.getApplicationContext(), R.layout.grid_datepicker, null);
			holder = new DatePickerViewHolder();
			holder.dateView = (EventDate) arg1.findViewById(R.id.date);
			holder.dateView.setAccentColor(ThemeColors.accentColor);
			holder.dateView.setSameAsPrevious(false);
			arg1.setTag(holder);
		}
		else
			holder = (DatePickerViewHolder) arg1.getTag();
		holder.dateView.setDate(dates[arg0]);
		return arg1;
	}
}
