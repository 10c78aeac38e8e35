/*
 * Lists the location search results held by the picker. Each result is a parsed XML element
 * containing a metroArea with state and country children, plus a city element.
 * picker.selectedIndex holds the result count set by MetroAreaSearchTask: zero means no results,
 * and the adapter then shows a single no-data row. getDisplayName and getLocaleId read the
 * displayName and id attributes of a result's first metroArea, and the click listener uses them to
 * save the choice.
 */
package app.obdevan.and.wpmusicfree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jsoup.nodes.Element;

final class MetroAreaAdapter extends BaseAdapter {
    final SKMetroAreaPicker picker;
    String nameAttribute = "displayName", areaSelector = "metroArea";

    MetroAreaAdapter(SKMetroAreaPicker picker) {
        this.picker = picker;
    }

    public int getCount() {
        // One row when there are no results, so the no-data message can appear; otherwise one row
        // per result.
        return (picker.selectedIndex == 0) ? 1 : picker.results.size();
    }

    public String getDisplayName(int index) {
        Element e = picker.results.get(index).select(areaSelector).first();
        return e.attr(nameAttribute);
    }

    public String getLocaleId(int index) {
        Element e = picker.results.get(index).select(areaSelector).first();
        return e.attr("id");
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MetroAreaRowHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = picker.getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_artists2, null);
            holder = new MetroAreaRowHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.row1);
            holder.nameView.setTypeface(FontManager.regularTypeface);
            holder.detailView = (TextView) convertView.findViewById(R.id.row2);
            holder.detailView.setTypeface(FontManager.regularTypeface);
            holder.detailView.setTextColor(ThemeColors.mutedTextColor);
            convertView.setTag(holder);
        } else {
            holder = (MetroAreaRowHolder) convertView.getTag();
        }

        if (picker.selectedIndex == 0) {
            holder.detailView.setText(R.string.no_data_available);
            // The name line is hidden in the empty state, so the other branch makes it visible
            // again on recycled rows.
            holder.nameView.setVisibility(View.GONE);
        } else {
            Element e = picker.results.get(position).select(areaSelector).first();
            holder.nameView.setVisibility(View.VISIBLE);

            // Shows the area, state and country display names joined by commas, with the city's
            // display name on the detail line beneath.
            holder.nameView.setText(e.attr(nameAttribute) + ", " + e.select("state").attr(nameAttribute) + ", "
                    + e.select("country").attr(nameAttribute));
            e = picker.results.get(position).select("city").first();
            holder.detailView.setText(e.attr(nameAttribute));
        }
        return convertView;
    }
}
