/*
 * Backs the tracks list with pages of JSON track objects that are appended as each load finishes.
 * addPage grows the page array and recounts the rows. getTrackAt maps a flat position across the
 * pages, and getView fills the recycled row holder with the title, the uploader's username and the
 * artwork. A null page that arrives while nothing is loaded leaves one row whose lookup finds no
 * track, so getView shows the connection error message there. The constructor stores a 90 dp size,
 * converted to pixels, in home.trackPage for the image loader.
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

final class TracksAdapter extends BaseAdapter {
	final SCloudHome home;
	private int count = 0;
	private boolean placeholder = true;
	private String message = "";

	private JSONArray[] pages;

	public TracksAdapter(SCloudHome home) {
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
				int tPages = pages.length;
				// Copies the old pages into an array one slot longer and recounts every row. For
				// example, pages of 30 and 30 plus a new page of 12 give 72 rows.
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
			// A failure after rows are shown keeps them; only an empty list gets the message row.
			if (count == 0) {
				count = 1;
				placeholder = true;
				message = "Connection error. please retry later.";
			}
		}
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TracksRowHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = home.getLayoutInflater();
			convertView = inflater.inflate(R.layout.fma_image_row, null);
			holder = new TracksRowHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.TextView_rowsong);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.userView = (TextView) convertView.findViewById(R.id.TextView_rowartist);
			holder.userView.setTypeface(FontManager.regularTypeface);
			holder.userView.setTextColor(ThemeColors.mutedTextColor);
			holder.artworkView = (ImageView) convertView.findViewById(R.id.ImageView_album);
			convertView.setTag(holder);
		} else {
			holder = (TracksRowHolder) convertView.getTag();
		}

		try {
			JSONObject track = getTrackAt(position);
			// getTrackAt returns null both when no pages are loaded and when the position lies
			// past the loaded data.
			if (track == null) {
				holder.titleView.setText(message);
				holder.userView.setText("");
				holder.artworkView.setImageBitmap(null);
				return convertView;
			}
			holder.titleView.setText(track.getString("title"));
			holder.titleView.setTag("");
			JSONObject user = track.getJSONObject("user");
			holder.userView.setText(user.getString("username"));

			try {
				String artUrl = track.getString("artwork_url");
				// Only values containing http are loaded. Other values, or a missing key, fall
				// into the catch, which clears the image.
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

	// finds the track across the loaded pages
	public JSONObject getTrackAt(int index) throws JSONException {
		if (pages == null) {
			return null;
		}
		for (int i = 0; i < pages.length; i++) {
			// Index 45 over pages of 30 skips the first page, leaving 15, which is read from the
			// second page.
			if ((index + 1) <= pages[i].length()) {
				return pages[i].getJSONObject(index);
			} else {
				index -= pages[i].length();
			}
		}
		return null;
	}

}
