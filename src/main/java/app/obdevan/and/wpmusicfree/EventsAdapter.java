/*
 * Feeds the home events list from the owner's shared cursor, one row per event, or a single
 * message row when the cursor is missing or empty. Each getView moves the cursor, decodes
 * URL-encoded columns and compares the start date with the previous row to hide repeated month
 * headers and day badges. Tapping a date badge opens the day picker through
 * DateHeaderClickListener, which stores its DatePickerAdapter in dateAdapter. Row taps start
 * EventSelected with the event id, the title and "lat,lng", read back from the cursor by position.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.obdevan.customview.EventDate;

import java.net.URLDecoder;

final class EventsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final EventsHome owner;
	boolean hasEvents = false;
	boolean serverError = false;
	DatePickerAdapter dateAdapter;
	private View.OnClickListener dateClickListener = new DateHeaderClickListener(this);

	public EventsAdapter(EventsHome owner, boolean serverError) {
		this.owner = owner;
		this.serverError = serverError;
		if (null != owner.cursor)
			hasEvents = owner.cursor.moveToFirst();
		owner.loadingBar.hide();
	}

	@Override
	public int getCount() {
		// Without events the list still has one row, which carries the no-events or server-error
		// message.
		return hasEvents?owner.cursor.getCount():1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventRowViewHolder holder;
		if (null == convertView) {
			convertView = owner.getLayoutInflater().inflate(R.layout.events_row, null);
			holder = new EventRowViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.monthView = (TextView) convertView.findViewById(R.id.month_t);
			holder.monthView.setTypeface(FontManager.boldTypeface);
			holder.monthView.setTextColor(ThemeColors.accentColor);
			
			holder.dateView = (EventDate) convertView.findViewById(R.id.datev);
			holder.dateView.setAccentColor(ThemeColors.accentColor);
			holder.dateView.setOnClickListener(dateClickListener);
			holder.imageView = convertView.findViewById(R.id.img00);
			holder.performView = (TextView) convertView.findViewById(R.id.perform);
			holder.performView.setTypeface(FontManager.boldTypeface);
			holder.performView.setTextColor(ThemeColors.whiteDivider);
			holder.whereView = (TextView) convertView.findViewById(R.id.where);
			holder.whereView.setTypeface(FontManager.regularTypeface);
			holder.whereView.setTextColor(ThemeColors.getAccentTextColor());
			convertView.setTag(holder);
		} else {
			holder = (EventRowViewHolder) convertView.getTag();
		}
		if(hasEvents) {
			// Cleared first, so a read that throws leaves no field from the recycled row's event.
			holder.titleView.setText(null);
			holder.whereView.setText(null);
			holder.performView.setText(null);
			holder.monthView.setText(null);
			holder.dateView.setPlaceholder(true);
			try {
				// Column indexes follow the select list in EventsQueryTask: 13 is PERFORMER0, 8 is
				// VENUE_FORMATED, 11 is EVENT_STARTDATE and 1 is EVENT_DISPLAYNAME.
				owner.cursor.moveToPosition(position);
				holder.titleView.setText(URLDecoder.decode(owner.cursor.getString(13), "UTF-8"));
				holder.whereView.setText(URLDecoder.decode(owner.cursor.getString(8), "UTF-8"));
				String date = owner.dayFormat.format(owner.isoDateFormat.parse(URLDecoder.decode(owner.cursor.getString(11), "UTF-8")));
				holder.dateView.setDate(date);
				String month = owner.monthFormat.format(owner.isoDateFormat.parse(URLDecoder.decode(owner.cursor.getString(11), "UTF-8")));
				holder.monthView.setText(month.toUpperCase());
				// compare with the previous row to hide repeated month headers and days
				if(owner.cursor.moveToPosition(position - 1)) {
					final String temp = owner.monthFormat.format(owner.isoDateFormat.parse(URLDecoder.decode(owner.cursor.getString(11), "UTF-8")));
					if(temp.equalsIgnoreCase(month))
						holder.monthView.setVisibility(View.GONE);
					else
						holder.monthView.setVisibility(View.VISIBLE);
					// A row on the same day as the previous one marks its badge as a repeat; for
					// example, of two events on one date, only the first shows the full badge.
					holder.dateView.setSameAsPrevious(owner.dayFormat.format(owner.isoDateFormat.parse(URLDecoder.decode(owner.cursor.getString(11), "UTF-8"))).equalsIgnoreCase(date));
				}
				else {
					// Row 0 has no predecessor, since moveToPosition(-1) returns false, so it
					// always shows its month and a full badge.
					holder.monthView.setVisibility(View.VISIBLE);
					holder.dateView.setSameAsPrevious(false);
				}
				// The comparison left the shared cursor on the previous row, so it must move back
				// before this row's columns are read.
				owner.cursor.moveToPosition(position);
				holder.performView.setText(URLDecoder.decode(owner.cursor.getString(1), "UTF-8"));
				// Column 13 serves both as the title text and as the image key given to the
				// loader.
				String img = URLDecoder.decode(owner.cursor.getString(13), "UTF-8");
				holder.imageView.setTag(img);
				owner.eventLoader.displayImage(img, holder.imageView);
			} catch (Exception e) {}
		}
		else {
			// Message row: the badge and performer line are hidden, and the venue line is reused
			// as a muted, multi-line message chosen by serverError.
			holder.performView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.GONE);
			holder.titleView.setText(null);
			holder.whereView.setTextColor(ThemeColors.mutedTextColor);
			holder.whereView.setSingleLine(false);
			holder.whereView.setTypeface(FontManager.regularTypeface);
			holder.whereView.setText(serverError?R.string.the_server_is_not_available:R.string.no_events_found_in_your_area);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the single message row are ignored.
		if (hasEvents) {
			Intent selectedEvent = new Intent(owner.getApplicationContext(),
					EventSelected.class);
			selectedEvent.putExtra("eventid", getEventId(position));
			selectedEvent.putExtra("eventtitle", getEventTitle(position));
			selectedEvent.putExtra("eventlatlng", getLocation(position));
			owner.startActivity(selectedEvent);
		}
	}

	/**
	 * Returns "lat,lng" from columns 3 and 4, or null if a cursor read throws; all three getters
	 * move the shared cursor as a side effect.
	 */
	String getLocation(int position) {
		String pos = null;
		try {
			owner.cursor.moveToPosition(position);
			pos = owner.cursor.getString(3) + "," + owner.cursor.getString(4);
		} catch (Exception e) {
		}
		return pos;
	}

	public String getEventId(int position) {
		String text = null;
		try {
			owner.cursor.moveToPosition(position);
			text = owner.cursor.getString(2);
		} catch (Exception e) {
		}
		return text;
	}

	public String getEventTitle(int position) {
		String text = null;
		try {
			owner.cursor.moveToPosition(position);
			text = URLDecoder.decode(owner.cursor.getString(1), "UTF-8");
		} catch (Exception e) {
		}
		return text;
	}
}
