/*
 * Backs the group tracks list with pages of JSON track objects that GroupTracksTask appends
 * through addPage. Pages are kept in arrival order, and count holds the number of tracks across
 * all of them. getView locates a position's track by walking the pages and reads the uploader's
 * name from the nested user object. If a load fails before any data has arrived, a single row with
 * errorMessage is shown. Artwork is loaded through the activity's imageLoader.
 */
package app.obdevan.and.wpmusicfree;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupTracksAdapter extends BaseAdapter {
	private final SCGroupSelected activity;
	private int count = 0;
	/**
	 * Each element is one fetched page; stays null until the first successful addPage.
	 */
	private JSONArray[] pages;
	private boolean loading = true;
	private String errorMessage = "";
	
	public GroupTracksAdapter(SCGroupSelected activity) {
		this.activity = activity;
		Resources resources = activity.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 90dp in pixels, e.g. 180 at density 2.0, used as both width and height for artwork.
		activity.trackPage = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, metrics);
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	public final void addPage(JSONArray elements) {
		if (elements != null) {
			// Rebuilds the page array one slot longer and recounts all pages, e.g. pages of 30 and
			// 30 plus a new page of 5 give count 65.
			if (pages != null) {
				int l = pages.length;
				JSONArray[] comp = new JSONArray[l+1];
				count = 0;
				for (int i=0;i<l;i++) {
					comp[i] = pages[i];
					count += pages[i].length();
				}
				comp[l] = elements;
				count += elements.length();
				pages = comp;
			} else {
				pages = new JSONArray[1];
				pages[0] = elements;
				count = pages[0].length();
			}
			loading = false;
		} else {
			// Only when nothing is listed yet does a failure add one error row; pages stays null
			// so getView shows errorMessage. Otherwise the list is left as it was.
			if (count == 0) {
				count = 1;
				loading = true;
				errorMessage = "Connection error. please retry later.";
			}
		}
		notifyDataSetChanged();
	}

	
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		GroupTrackHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			holder = new GroupTrackHolder();
			
			holder.titleView = (TextView) convertView.findViewById(R.id.TextView_rowsong);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.userView = (TextView) convertView.findViewById(R.id.TextView_rowartist);
			holder.userView.setTypeface(FontManager.regularTypeface);
			holder.userView.setTextColor(ThemeColors.mutedTextColor);
			holder.artworkView = (ImageView) convertView.findViewById(R.id.ImageView_album);
			
			convertView.setTag(holder);
		} else {
			holder = (GroupTrackHolder) convertView.getTag();
		}
		if (pages == null) {
			holder.titleView.setText(errorMessage);
			holder.userView.setText("");
			// Clears artwork that a recycled view may still be showing.
			holder.artworkView.setImageBitmap(null);
			return convertView;
		}
		try {
			// Locate the item for this position across the loaded pages
			JSONObject track = null;
			int offset = position;
			for (int i=0;i<pages.length;i++) {
				// With two pages of 30, position 31 skips the first page (32 > 30) and reads index
				// 1 of the second.
				if((offset + 1) <= pages[i].length()) {
					track = pages[i].getJSONObject(offset);
					break;
				} else {
					offset = offset - pages[i].length();
				}
			}
			holder.titleView.setText(track.getString("title"));
			holder.titleView.setTag("");
			// If the nested user is missing, JSONException skips the rest of the row. The row then
			// shows the new title with its earlier user text and artwork.
			JSONObject user = track.getJSONObject("user");
			holder.userView.setText(user.getString("username"));

			try {
				String url = track.getString("artwork_url");
				// An absent key, an empty string or any value without "http" ends in the catch
				// below.
				if (!url.contains("http")) {
					throw new Exception();
				}
				holder.artworkView.setTag(url);
				activity.imageLoader.displayImage(url, holder.artworkView,
						activity.trackPage, activity.trackPage);
			} catch (Exception e) {
				// Retagging with the position replaces a URL tag left from the row's previous use.
				holder.artworkView.setTag(position);
				holder.artworkView.setImageBitmap(null);
			}

		} catch (JSONException e) {
			
		}
		return convertView;
	}
}
