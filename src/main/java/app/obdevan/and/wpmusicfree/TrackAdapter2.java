/*
 * List adapter for tracks kept as a series of JSON pages appended by addPage. count is the total
 * number of rows across the pages, and getView maps a list position to its page and index. When no
 * page has arrived and addPage gets null, one row shows the connection-error text instead.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackAdapter2 extends BaseAdapter {
	final Activity activity;
	private int count = 0;
	/**
	 * Pages in arrival order; a row's position runs through them one after another.
	 */
	private JSONArray[] trackPage;
	/**
	 * True while the single message row is shown in place of tracks.
	 */
	private boolean showingMessage = true;
	private String message = "";
	public TrackAdapter2(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Leaves showingMessage and message as they were.
	 */
	final void reset() {
		count = 0;
		trackPage = null;
	}

	/**
	 * The page array is copied one slot larger and count is summed again. Example: pages of 20 and
	 * 20 plus a new page of 15 gives count 55.
	 */
	public final void addPage(JSONArray page) {
		if (page != null) {
			if (trackPage != null) {
				int pageCount = trackPage.length;
				JSONArray[] tmpPages = new JSONArray[pageCount + 1];
				count = 0;
				for (int i = 0; i < pageCount; i++) {
					tmpPages[i] = trackPage[i];
					count += trackPage[i].length();
				}
				tmpPages[pageCount] = page;
				count += page.length();
				trackPage = tmpPages;
			} else {
				trackPage = new JSONArray[] { page };
				count = page.length();
			}
			showingMessage = false;
		} else {
			// A null page shows the error only when nothing is listed; rows already loaded stay.
			if (count == 0) {
				count = 1;
				showingMessage = true;
				message = activity.getString(R.string.connection_error);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return "";
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		View rowView = convertView;
		TrackViewHolder holder;
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(
					R.layout.row_artists2, null);
			holder = new TrackViewHolder(this);
			holder.title = ((TextView) rowView.findViewById(R.id.row1));
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle = ((TextView) rowView.findViewById(R.id.row2));
			holder.subtitle.setTypeface(FontManager.regularTypeface);
			holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
			rowView.setTag(holder);
		} else {
			holder = (TrackViewHolder) rowView.getTag();
		}
		try {
			if (showingMessage){
				// Message row: the title is hidden and the subtitle carries the text.
				holder.title.setVisibility(View.GONE);
				holder.subtitle.setText(message);

			}
			else{
			JSONObject row = null;
			// Pages are stored one after another; find the page holding this position
			for (int i = 0; i < trackPage.length; i++) {
				// Example: pages of 20 and 20 with position 25. 26 > 20, so position becomes 5; on
				// the second page 6 <= 20, so index 5 is read.
				if ((position + 1) <= trackPage[i].length()) {
					row = trackPage[i].getJSONObject(position);
					break;
				} else {
					position -= trackPage[i].length();
				}
			}
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(row.getString("track_title"));
			holder.title.setTag(row.getString("track_id"));
			holder.subtitle.setText(row.getString("artist_name"));
			}
		} catch (JSONException je) {
			// Blanks the row so that a recycled view does not keep another track's text or id.
			holder.title.setText("");
			holder.title.setTag(null);
			holder.subtitle.setText("");
		}
		return rowView;
	}

}
