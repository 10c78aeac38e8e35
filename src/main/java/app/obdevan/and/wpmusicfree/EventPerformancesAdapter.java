/*
 * Shows one event's details as a list whose rows each hold two performances side by side. Every
 * row repeats the same event-level data: date, venue, address and lineup count. Only the first row
 * shows backgroundImage, and only the last row shows the map views. Each performance index is
 * stored as an Integer tag on its title view for click handling, and each title is also the key of
 * an image load into its ambient view.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;

import org.jsoup.select.Elements;

final class EventPerformancesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

  final EventSelected activity;

  Elements results;
  /**
   * Every performance element under results, in document order; row r shows indices 2r and 2r+1.
   */
  Elements performances;

  int rowCount = 0;

  public EventPerformancesAdapter(EventSelected activity, Elements results) {
    this.activity = activity;
    this.results = results;
    
    performances = this.results.select("performance");

    // two performances per row
    rowCount = (int) Math.ceil((performances.size()) / 2.0f);
  }

  @Override
  public final int getCount() {

    return rowCount;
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
  public final View getView(final int position, View convertView, ViewGroup parent) {

    EventPerformanceViewHolder viewHolder;

    if (null == convertView) {
      convertView = activity.getLayoutInflater().inflate(
          R.layout.event_selected_row, null);
      
      viewHolder = new EventPerformanceViewHolder(this, (byte) 0);
      
      viewHolder.backgroundImage = convertView.findViewById(R.id.rowbackimg);
      viewHolder.backgroundImage1 = convertView.findViewById(R.id.rowbackimg1);
      viewHolder.backgroundImage2 = convertView.findViewById(R.id.rowbackimg2);
      // Only backgroundImage1, the view that shows the map image, gets the map click listener.
      viewHolder.backgroundImage1.setOnClickListener(activity.showMapClickListener);
      viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
      viewHolder.dateView.setTypeface(FontManager.boldTypeface);
      // Text and background colours come from the activity fields mapZoomWidth and mapZoomHeight,
      // applied the same way to every text view in the row.
      viewHolder.dateView.setTextColor(activity.mapZoomWidth);
      viewHolder.dateView.setBackgroundColor(activity.mapZoomHeight);
      viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
      viewHolder.addressView.setTypeface(FontManager.boldTypeface);
      viewHolder.addressView.setTextColor(activity.mapZoomWidth);
      viewHolder.addressView.setBackgroundColor(activity.mapZoomHeight);
      viewHolder.venueView = (TextView) convertView.findViewById(R.id.venue);
      viewHolder.venueView.setTypeface(FontManager.boldTypeface);
      viewHolder.venueView.setTextColor(activity.mapZoomWidth);
      viewHolder.venueView.setBackgroundColor(activity.mapZoomHeight);
      viewHolder.lineupView = (TextView) convertView.findViewById(R.id.lineup);
      viewHolder.lineupView.setTypeface(FontManager.boldTypeface);
      viewHolder.lineupView.setTextColor(activity.mapZoomWidth);
      viewHolder.lineupView.setBackgroundColor(activity.mapZoomHeight);
      // Computed once at inflation from the total performance count, using the singular string for
      // exactly one, for example "3 performances". The count is the same for every row, so
      // recycled views stay correct.
      viewHolder.lineupView.setText(new StringBuilder().append(performances.size()).append(" ").append(performances.size() > 1 ? activity.getString(R.string.performances) : activity.getString(R.string.performance)).toString());
      viewHolder.box1 =  convertView.findViewById(R.id.box1);
      viewHolder.box1.setOnClickListener(activity.showDetailsClickListener);
      viewHolder.box2 =  convertView.findViewById(R.id.box2);
      viewHolder.box2.setOnClickListener(activity.showDetailsClickListener);
      // Both boxes contain the same ids, so searching within each box finds that box's own title
      // and ambient view.
      viewHolder.performanceTitle1 = (TextView)   viewHolder.box1.findViewById(R.id.TextView_rowsong);
      viewHolder.performanceTitle1.setTypeface(FontManager.boldTypeface);
      viewHolder.performanceTitle1.setSingleLine(true);
      viewHolder.performanceTitle1.setTextColor(activity.mapZoomWidth);
      viewHolder.performanceTitle1.setBackgroundColor(activity.mapZoomHeight);
      viewHolder.performanceTitle2 =

          (TextView)   viewHolder.box2.findViewById(R.id.TextView_rowsong);
      viewHolder.performanceTitle2.setTypeface(FontManager.boldTypeface);
      viewHolder.performanceTitle2.setSingleLine(true);
      viewHolder.performanceTitle2.setTextColor(activity.mapZoomWidth);
      viewHolder.performanceTitle2.setBackgroundColor(activity.mapZoomHeight);
      viewHolder.ambient1 =  viewHolder.box1.findViewById(R.id.ambi);
      viewHolder.ambient2 =  viewHolder.box2.findViewById(R.id.ambi);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (EventPerformanceViewHolder) convertView.getTag();
    }
    
    try {
      
      // Tries the full date-time attribute first. If that fails, it falls back to the date-only
      // attribute. If both fail, a recycled view keeps its previous date text.
      String date = activity.displayDateTimeFormat.format(activity.isoDateTimeFormat.parse(results.select("start")
          .attr("datetime")));
      viewHolder.dateView.setText(date);
    } catch (Exception e) {

      try {
        String date = activity.displayDateFormat.format(activity.isoDateFormat.parse(results.select("start")
            .attr("date")));
        viewHolder.dateView.setText(date);
      } catch (ParseException e1) {

      }

    }

    viewHolder.venueView.setText(results.select("venue").attr("displayName"));
    viewHolder.addressView.setText(buildAddress(results));
    viewHolder.backgroundImage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

    // Only the last row shows the map views; backgroundImage1 is tagged with mapUrl before
    // ldLoader is asked to display it.
    if (position == rowCount - 1) {
      viewHolder.backgroundImage1.setVisibility(View.VISIBLE);
      viewHolder.backgroundImage2.setVisibility(View.VISIBLE);
      viewHolder.backgroundImage1.setTag(activity.mapUrl);
      activity.ldLoader.displayImage(activity.mapUrl,viewHolder.backgroundImage1);
    } else {
      viewHolder.backgroundImage1.setVisibility(View.GONE);
      viewHolder.backgroundImage2.setVisibility(View.GONE);
    }

  
      try {
        // An index past the end throws, which is how the second box of an odd last row becomes
        // hidden, for example index 5 with 5 performances. INVISIBLE rather than GONE keeps its
        // layout space.
        String title = performances.get(position*2).attr("displayName");
        
        viewHolder.box1.setVisibility(View.VISIBLE);
        viewHolder.performanceTitle1.setText(title);
        // ArtistClickListener reads this Integer back from the TextView_rowsong view inside a
        // clicked view to look up the performance.
        viewHolder.performanceTitle1.setTag(Integer.valueOf(position*2));
        // The ambient view is tagged with the same title that is passed to imageLoader as the key.
        viewHolder.ambient1.setTag(title);
        activity.imageLoader.displayImage(title,viewHolder.ambient1);
      } catch (Exception e1) {
        
        viewHolder.box1.setVisibility(View.INVISIBLE);
      }
    
        try {
          String title = performances.get((position*2+1)).attr("displayName");
          viewHolder.box2.setVisibility(View.VISIBLE);
          
          viewHolder.performanceTitle2.setText(title);
          viewHolder.performanceTitle2.setTag(Integer.valueOf(position*2+1));
         
          viewHolder.ambient2.setTag(title);
          activity.imageLoader.displayImage(title, viewHolder.ambient2);
          
        } catch (Exception e1) {
         
          viewHolder.box2.setVisibility(View.INVISIBLE);
          
        } 

    return convertView;
  }

  

  /**
   * Builds the street, then ", city" from the location element, then phone and website each on a
   * new line. jsoup's attr returns an empty string for a missing attribute, so the length checks
   * are what skip absent parts. For example, street "1 Main St" and city "Leeds" with no phone or
   * website give "1 Main St, Leeds".
   */
  private static String buildAddress(Elements results) {

    Elements venueElement = results.select("venue");

    StringBuilder address = new StringBuilder();

    try {

      if (venueElement.attr("street") != null
          && venueElement.attr("street").length() > 0) {
        address.append(venueElement.attr("street"));
      }

      if (results.select("location").attr("city") != null
          && results.select("location").attr("city").length() > 0) {
        address.append(", "
            + results.select("location").attr("city"));
      }
    } catch (Exception e) {

    }

    try {
      if (venueElement.attr("phone") != null
          && venueElement.attr("phone").length() > 0) {

        address.append("\n" + venueElement.attr("phone"));
      }
    } catch (Exception e) {

    }

    try {
      if (venueElement.attr("website") != null
          && venueElement.attr("website").length() > 0) {

        address.append("\n" + venueElement.attr("website"));
      }
    } catch (Exception e) {

    }

    return address.toString();

  }

  /**
   * Whole-row taps do nothing; performance taps are handled by the listeners set on box1 and box2.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    
  }
  public static void noOp(){
    
  }

}
