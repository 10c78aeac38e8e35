/*
 * Lists local stations grouped under name headers and plays the tapped one. Items are HashMaps
 * whose "station" entry is a StationInfo; setItems swaps the list and redraws it, and a null or
 * empty list shows one message row. Each row shows frequency and genre, then location or country,
 * then region. The bold header view appears only at the start of a group, and header taps go to
 * one shared PickerClickListener.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

final class LocalStationsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Null until setItems is called; getCount, getView and onItemClick treat null like an empty
	 * list.
	 */
	ArrayList items;
	Dialog dialog;
	StationGridAdapter popup;
	final RadioBrowser browser;
	/**
	 * One listener instance is shared by every header view.
	 */
	View.OnClickListener headerClickListener = new PickerClickListener(this);

	LocalStationsAdapter(final RadioBrowser browser) {
		this.browser = browser;		
	}

	final void setItems(final ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items != null && items.size() > 0 ? items.size() : 1;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View localView;

		PickerViewHolder localHolder;
		// Views are looked up and styled only on first inflate; recycled rows get them back
		// through the PickerViewHolder tag.
		if (convertView == null) {
			localView = this.browser.inflater.inflate(R.layout.radiorow,
					null);
			localHolder = new PickerViewHolder(this);
			localHolder.firstText = ((TextView) localView
					.findViewById(R.id.TextView_title));
			localHolder.firstText.setTypeface(FontManager.regularTypeface);
			localHolder.secondText = ((TextView) localView
					.findViewById(R.id.TextView_nowplaying));
			localHolder.secondText.setTypeface(FontManager.regularTypeface);
			localHolder.secondText.setTextColor(ThemeColors.mutedTextColor);
			localHolder.thirdText = ((TextView) localView
					.findViewById(R.id.TextView_listeners));
			localHolder.thirdText.setTypeface(FontManager.regularTypeface);
			localHolder.thirdText.setTextColor(ThemeColors.whiteDivider);
			localHolder.fourthText = ((TextView) localView
					.findViewById(R.id.header));
			localHolder.fourthText.setTypeface(FontManager.boldTypeface);
			localHolder.fourthText.setTextColor(ThemeColors.accentColor);
			localHolder.fourthText.setOnClickListener(headerClickListener);
			localView.setTag(localHolder);
		} else {
			localView = convertView;
			localHolder = (PickerViewHolder) localView.getTag();
		}

		if (this.items != null && this.items.size() > 0) {
			StationInfo station = ((StationInfo) ((HashMap) items
					.get(position)).get("station"));
			localHolder.fourthText.setText(station.stationName);
			// A header shows on the first row, and wherever the name is non-empty and differs,
			// ignoring case, from the previous item's name. For names A, A, B the headers show at
			// positions 0 and 2 and are gone at 1.
			if (position == 0)
				localHolder.fourthText.setVisibility(View.VISIBLE);
			else if (!((StationInfo) ((HashMap) items
					.get(position - 1)).get("station")).stationName
					.equalsIgnoreCase(station.stationName) && station.stationName.length()>0)
				localHolder.fourthText.setVisibility(View.VISIBLE);
			else
				localHolder.fourthText.setVisibility(View.GONE);
			// With frequency 101.1 and genre Rock the first line is a bold 101.1 followed by Rock
			// in grey. Without a frequency it is the genre in plain text.
			boolean hasFreq = station.frequency.length() > 0;
			localHolder.firstText.setText(Html
					.fromHtml((hasFreq ? ("<b>" + station.frequency + "</b> ")
							: "")
							+ (hasFreq ? ("<font color='grey'>"
									+ station.genre + "</font>")
									: station.genre)));
			
			// Falls back to the country when the location is empty.
			localHolder.secondText
					.setText(station.location.length() > 0 ? station.location
							: station.country);
			localHolder.thirdText.setText(station.region);
		} else {
			localHolder.firstText.setText(null);
			localHolder.secondText.setText(R.string.no_local_stations);
			localHolder.thirdText.setText(null);
			// The header is hidden so that a recycled row does not keep a station name above the
			// message.
			localHolder.fourthText.setVisibility(View.GONE);
		}

		return localView;
	}

	/**
	 * Taps on the message row do nothing. Any running play task is cancelled, so only the latest
	 * tap plays. Name and location are passed in that order.
	 */
	@Override
	public final void onItemClick(final AdapterView parent, final View v,
			final int position, final long id) {
		if (this.items != null && this.items.size() > 0) {
			if (this.browser.loadTask != null)
				this.browser.loadTask.cancel(true);
			this.browser.loadTask = new StationPlayTask(
					browser);
			this.browser.loadTask
					.execute(
							((StationInfo) ((HashMap) this.items
									.get(position)).get("station")).stationName,
							((StationInfo) ((HashMap) this.items
									.get(position)).get("station")).location);

		}		
	}
}
