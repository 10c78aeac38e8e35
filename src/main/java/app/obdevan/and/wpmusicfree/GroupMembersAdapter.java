/*
 * Backs the group members list with pages of JSON user objects that GroupMembersTask appends
 * through addPage. Pages are kept in arrival order, and count holds the number of users across all
 * of them. getView maps a list position to a page and an index by walking the pages. If a load
 * fails before any page has arrived, count becomes 1 so the list shows a single row carrying
 * errorMessage. Avatars are loaded through the activity's imageLoader at a size computed once in
 * the constructor.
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

final class GroupMembersAdapter extends BaseAdapter {
	private final SCGroupSelected activity;
	private int count = 0;
	/**
	 * Each element is one fetched page; stays null until the first successful addPage.
	 */
	private JSONArray[] pages;
	private boolean loading = true;
	private String errorMessage = "";
	
	public GroupMembersAdapter(SCGroupSelected activity) {
		this.activity = activity;
		Resources resources = activity.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 90dp converted to pixels, e.g. 180 at density 2.0, used as both width and height for
		// avatars. GroupTracksAdapter writes the same field with the same value.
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
			// Copies the old page references into an array one slot longer and recounts every
			// page, so count equals the sum of page lengths, e.g. 30 + 30 + 12 = 72.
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
			// A failure matters only when nothing is shown yet: one row is created to hold the
			// error text, and pages stays null so getView renders it. Once data exists, a failed
			// page leaves the list as it was.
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
		GroupMemberHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			holder = new GroupMemberHolder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.TextView_rowsong);
			holder.nameView.setTypeface(FontManager.regularTypeface);
			holder.fullNameView = (TextView) convertView.findViewById(R.id.TextView_rowartist);
			holder.fullNameView.setTypeface(FontManager.regularTypeface);
			holder.fullNameView.setTextColor(ThemeColors.mutedTextColor);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.ImageView_album);
			
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberHolder) convertView.getTag();
		}
		// With no pages, the only row is the error row created by addPage.
		if (pages == null) {
			holder.nameView.setText(errorMessage);
			holder.fullNameView.setText("");
			return convertView;
		}
		try {
			// Locate the item for this position across the loaded pages
			JSONObject user = null;
			int offset = position;
			for (int i=0;i<pages.length;i++) {
				// With two pages of 30, position 45 fails the first page (46 > 30), drops to
				// offset 15, and reads index 15 of the second page.
				if((offset + 1) <= pages[i].length()) {
					user = pages[i].getJSONObject(offset);
					break;
				} else {
					offset = offset - pages[i].length();
				}
			}
			holder.nameView.setText(user.getString("username"));
			holder.nameView.setTag("");
			holder.fullNameView.setText(user.getString("full_name"));
			// The row view's id becomes the member's numeric id.
			convertView.setId(user.getInt("id"));

			try {
				String url = user.getString("avatar_url");
				// An absent key, an empty string or any value without "http" ends in the catch
				// below.
				if (!url.contains("http")) {
					throw new Exception();
				}
				holder.avatarView.setTag(url);
				activity.imageLoader.displayImage(url, holder.avatarView,
						activity.trackPage, activity.trackPage);
			} catch (Exception e) {
				// Retagging with the position replaces any URL tag left from the row's previous
				// use, and the stale image is cleared.
				holder.avatarView.setTag(position);
				holder.avatarView.setImageBitmap(null);
			}

		} catch (JSONException e) {
			
		}
		return convertView;
	}
}
