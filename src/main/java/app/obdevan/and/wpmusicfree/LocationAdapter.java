/*
 * Feeds the folder-picker list from the selector's entries, one row per entry with a name line and
 * a second line, and colors file names differently from folder names. Entries and fileFlags must
 * be parallel lists of maps with the same length, because getCount uses only entries while getView
 * reads both lists by position.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class LocationAdapter extends BaseAdapter {
	final LocationSelector locationSelector;

	private LocationAdapter(LocationSelector selector) {
		locationSelector = selector;
	}

	LocationAdapter(LocationSelector selector, byte b) {
		this(selector);
	}

	@Override
	public final int getCount() {
		// A null entries list gives an empty list instead of an exception.
		return locationSelector.entries != null? locationSelector.entries.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Items are not served through the adapter; listeners read the selector's lists directly
		// by position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final LocationViewHolder holder;

		View rowView = convertView;

		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = locationSelector.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_artists4, null);
			// configure view holder
			holder = new LocationViewHolder(this, (byte)0);
			holder.title = (TextView) rowView
					.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle = (TextView) rowView
					.findViewById(R.id.row2);
			holder.subtitle.setTypeface(FontManager.regularTypeface);
			holder.subtitle.setTextColor(ThemeColors.whiteDivider);

			rowView.setTag(holder);
		} else {
			holder = (LocationViewHolder) rowView.getTag();
		}

		// fill data
		HashMap<String, Object> m = (HashMap<String, Object>) locationSelector.entries.get(position);
		holder.title.setText((CharSequence) m.get("fname"));
		holder.subtitle.setText((CharSequence) m.get("lastm"));
		// Files get the divider color and folders stay white, which matches the click listener
		// opening only folders.
		boolean isfile = (Boolean) ((HashMap<String, Object>)locationSelector.fileFlags.get(position)).get("isfile");
		if(isfile)
			holder.title.setTextColor(ThemeColors.whiteDivider);
		else
			holder.title.setTextColor(Color.WHITE);
		return rowView;
	}
}
