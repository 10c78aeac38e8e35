/*
 * Backs the artist screen's event list with parsed event elements and opens the event screen when
 * one is tapped. If the element list is null or empty, the adapter shows a single message row,
 * chosen by serverUnavailable, and ignores taps. Rows are recycled through an
 * ArtistEventViewHolder stored as the view's tag. Each event element supplies a displayName, a
 * venue element, a start date, and a location with lat and lng attributes.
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

final class ArtistEventsAdapter extends BaseAdapter implements
    AdapterView.OnItemClickListener {

  final EventArtistSelected activity;
  Elements events;

  /**
   * Set only in the constructor: true when eventResults is non-null with at least one element. It
   * decides between event rows and the single message row.
   */
  boolean hasEvents = false;
  /**
   * Picks the message on the empty row; false by default, which shows the URL loading error text.
   */
  boolean serverUnavailable = false;

  public ArtistEventsAdapter(EventArtistSelected activity,
      Elements eventResults) {
    this.activity = activity;
    this.events = eventResults;

    hasEvents = eventResults != null && eventResults.size() > 0;

    // Building the adapter also hides the activity's loading bar, so it is meant to be created
    // once results arrive.
    activity.loadingBar.hide();

  }

  @Override
  public final int getCount() {
    // a single row shows the error message when there are no events
    return hasEvents ? events.size() : 1;
  }

  @Override
  public final Object getItem(int position) {

    return null;
  }

  @Override
  public final long getItemId(int position) {

    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {

    ArtistEventViewHolder viewHolder;

    if (null == convertView) {
      convertView = activity.getLayoutInflater().inflate(
          R.layout.row_episode, null);
      viewHolder = new ArtistEventViewHolder(this, (byte) 0);
      viewHolder.titleView = (TextView) convertView.findViewById(R.id.row1);
      viewHolder.titleView.setTypeface(FontManager.regularTypeface);

      viewHolder.venueView = (TextView) convertView.findViewById(R.id.row3);
      viewHolder.venueView.setTypeface(FontManager.boldTypeface);
      viewHolder.venueView.setTextColor(ThemeColors.accentColor);

      viewHolder.dateView = (TextView) convertView.findViewById(R.id.row2);
      viewHolder.dateView.setTypeface(FontManager.boldTypeface);
      viewHolder.dateView.setTextColor(ThemeColors.mutedTextColor);


      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ArtistEventViewHolder) convertView.getTag();

    }

    if (hasEvents) {
      // Exceptions while filling one event row are swallowed, so a malformed element does not stop
      // the list from rendering.
      try {

        Element currentEvent = events.get(position);
        viewHolder.titleView.setText(currentEvent
            .attr("displayName"));
        viewHolder.venueView
            .setText(EventArtistSelected.formatEventTitle(currentEvent
                .select("venue")));

        viewHolder.dateView.setText(currentEvent
            .select("start").attr("date"));

      } catch (Exception e) {

      }
    } else {

      // The message row clears the title and uses the venue view, restyled as muted regular text,
      // to show the message.
      viewHolder.titleView.setText(null);
      viewHolder.venueView.setTextColor(ThemeColors.mutedTextColor);
      viewHolder.venueView.setTypeface(FontManager.regularTypeface);
      viewHolder.venueView
          .setText(serverUnavailable ? R.string.the_server_is_not_available
              : R.string.error_loading_url);
    }

    return convertView;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    // Taps on the message row do nothing, since there is no event behind it.
    if (hasEvents) {
      Intent eventIntent = new Intent(activity.getApplicationContext(),
          EventSelected.class);

      eventIntent.putExtra("eventid", getEventId(position));
      eventIntent.putExtra("eventtitle", getEventTitle(position));
      eventIntent.putExtra("eventlatlng", getLatLng(position));
      activity.startActivity(eventIntent);
    }
  }

  /**
   * Joins lat and lng of the event's first location element with a comma. For example, lat 51.5
   * and lng -0.12 give "51.5,-0.12".
   */
  final String getLatLng(int position) {
    Element locationElement = events.get(position).select("location")
        .first();

    String latlng = new StringBuilder(locationElement.attr("lat"))
        .append(",").append(locationElement.attr("lng")).toString();

    return latlng;
  }

  public final String getEventId(int position) {

    return events.get(position).attr("id");
  }

  public final String getEventTitle(int position) {

    return events.get(position).attr("displayName");
  }

}
