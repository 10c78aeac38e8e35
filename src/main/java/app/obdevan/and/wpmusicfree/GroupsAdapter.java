/*
 * Backs the groups list with pages of JSON group objects that are appended as each load finishes.
 * addPage grows the page array and recounts the rows. getView maps a flat list position onto a
 * page and an index within it, then fills the recycled row holder with the name, description and
 * artwork. A null page that arrives while nothing is loaded switches the adapter to a single
 * placeholder row showing a connection error. The constructor also stores a 90 dp size, converted
 * to pixels, in home.trackPage, which getView passes to the image loader.
 */
package app.obdevan.and.wpmusicfree;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupsAdapter extends BaseAdapter {
	final SCloudHome home;
	private int count = 0;
	private boolean placeholder = true;
	private String message = "";

	private JSONArray[] pages;

	public GroupsAdapter(SCloudHome home) {
		super();
		this.home = home;
		home.trackPage = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, home.getResources()
				.getDisplayMetrics());
	}
	
	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void addPage(final JSONArray page) {
		if (page != null) {
			if (pages != null) {
				// Copies the old pages into an array one slot longer and recounts every row. For
				// example, pages of 30 and 30 plus a new page of 12 give a count of 72.
				int tPages = pages.length;
				JSONArray[] tempPages = new JSONArray[tPages + 1];
				count = 0;
				for (int i = 0; i < tPages; i++) {
					tempPages[i] = pages[i];
					count += pages[i].length();
				}
				tempPages[tPages] = page;
				count += page.length();
				pages = tempPages;
			} else {
				pages = new JSONArray[] { page };
				count = pages[0].length();
			}
			placeholder = false;
		} else {
			// A failed load after rows are already shown is ignored, so the loaded data stays on
			// screen.
			if (count == 0) {
				count = 1;
				placeholder = true;
				message = "Connection error. please retry later.";
			}
		}
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupsRowHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = home.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fma_image_row, null);
			holder = new GroupsRowHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.TextView_rowsong);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.artistView = (TextView) convertView.findViewById(R.id.TextView_rowartist);
			holder.artistView.setTypeface(FontManager.regularTypeface);
			holder.artistView.setTextColor(ThemeColors.mutedTextColor);
			holder.artworkView = (ImageView) convertView.findViewById(R.id.ImageView_album);
			convertView.setTag(holder);
		} else {
			holder = (GroupsRowHolder) convertView.getTag();
		}

		if (placeholder) {
			holder.titleView.setText(message);
			holder.artistView.setText("");
			holder.artworkView.setImageBitmap(null);
			return convertView;
		}

		try {
			// find the page holding this position
			JSONObject track = null;
			int offx = position;
			for (int i = 0; i < pages.length; i++) {
				// Subtracts each page's length until the offset fits. With pages of 30, position
				// 45 skips the first page and reads index 15 of the second.
				if ((offx + 1) <= pages[i].length()) {
					track = pages[i].getJSONObject(offx);
					break;
				} else {
					offx -= pages[i].length();
				}
			}
			holder.titleView.setText(track.getString("name"));
			holder.titleView.setTag("");
			holder.artistView.setText(track.getString("short_description"));
			// The row's view id holds the group id, which GroupClickListener reads on tap.
			convertView.setId(track.getInt("id"));

			try {
				String artUrl = track.getString("artwork_url");
				if (artUrl.contains("http")) {
					holder.artworkView.setTag(artUrl);
					home.imageLoader.displayImage(artUrl, holder.artworkView, home.trackPage, 1);
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				holder.artworkView.setTag(Integer.valueOf(position));
				holder.artworkView.setImageBitmap(null);
			}
		} catch (JSONException e) {
		}
		return convertView;
	}

}
