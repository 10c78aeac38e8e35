/*
 * Lists one artist's upcoming events from the parsed elements that EventsByArtistLoadTask hands
 * in, keeping every "event" element among them. Each row shows the event's displayName and a venue
 * line built by EventsByArtistID.formatEventTitle. Taps start EventSelected with the event's id,
 * its displayName and the venue coordinates. With no events a single message row is shown instead,
 * and the constructor hides the owner's loading bar either way.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class EventsByArtistAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Elements events;
	boolean hasEvents = false;
	final EventsByArtistID owner;

	public EventsByArtistAdapter(EventsByArtistID owner, Elements events) {
		this.owner = owner;
		// a failed download hands in null; show the "no events" row instead
		this.events = events != null ? events.select("event") : new Elements();
		hasEvents = this.events.size() > 0;
		if(!hasEvents) {
			owner.listView.setOnItemClickListener(null);
		}
		owner.loadingBar.hide();
	}

	@Override
	public int getCount() {
		// One message row when there are no events.
		return hasEvents?events.size():1;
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
		EventsByArtistViewHolder holder;
		if (null == convertView) {
			convertView = owner.getLayoutInflater().inflate(R.layout.events_row, null);
			holder = new EventsByArtistViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.row1);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.row2);
			holder.subtitleView.setTypeface(FontManager.boldTypeface);
			holder.subtitleView.setTextColor(ThemeColors.accentColor);
			convertView.setTag(holder);
		} else {
			holder = (EventsByArtistViewHolder) convertView.getTag();
		}
		if(hasEvents) {
			try {
				// A failure here leaves whatever text the recycled row already held.
				Element ev = events.get(position);
				String displayTitle = ev.attr("displayName");
				holder.titleView.setText(displayTitle);
				holder.subtitleView.setText(EventsByArtistID.formatEventTitle(ev.select("venue")));
			} catch (Exception e) {}
		}
		else {
			holder.titleView.setText(null);
			holder.subtitleView.setTextColor(ThemeColors.mutedTextColor);
			holder.subtitleView.setText(R.string.no_events_found_in_your_area);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// On the message row each getter indexes an empty list, catches the exception and returns
		// null, so all three extras are null.
		Intent selectedEvent = new Intent(owner.getApplicationContext(), EventSelected.class);
		selectedEvent.putExtra("eventid", getEventId(position));
		selectedEvent.putExtra("eventtitle", getEventTitle(position));
		selectedEvent.putExtra("eventlatlng", getLocation(position));
		owner.startActivity(selectedEvent);
	}

	String getLocation(int position) {
		String pos = null;
		try {
			// Takes the first venue child; a missing venue makes first() null, so the result stays
			// null, while missing lat or lng attributes read as empty strings and give ",".
			Element venue = events.get(position).select("venue").first();
			pos = venue.attr("lat") + "," + venue.attr("lng");
		} catch (Exception e) {}
		return pos;
	}

	public String getEventId(int position) {
		String text = null;
		try {
			// The id stays a string attribute and is passed on unparsed.
			text = events.get(position).attr("id");
		} catch (Exception e){}
		return text;
	}

	public String getEventTitle(int position) {
		String text = null;
		try {
			text = events.get(position).attr("displayName");
		} catch(Exception e) {}
		return text;
	}
}
