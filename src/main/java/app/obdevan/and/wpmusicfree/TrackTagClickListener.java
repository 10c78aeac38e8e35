/*
 * Toggles a tag on the current track in RADIO_TAGS. The Boolean stored on displayText under
 * R.string.tag_track says whether it is tagged. If it is, the matching row is deleted. If not, a
 * row with the encoded title, artist and a timestamp is inserted unless one exists. The flag and
 * text colour change only when the database change reports success.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import java.net.URLEncoder;

final class TrackTagClickListener implements View.OnClickListener {
	final RadioActivity activity;

	TrackTagClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Cursor cursor;
		Boolean tagTrack = (Boolean) activity.displayText.getTag(R.string.tag_track);
		if (tagTrack) {
			try {
				// The delete uses activity.trackTagInfo, while the insert uses the clicked view's
				// RadioTextHolder. Both put title into ARTISTNAME and artist into TRACKNAME, so
				// the keys line up.
				if (Database.delete("RADIO_TAGS",
						"ARTISTNAME ='" + URLEncoder.encode(activity.trackTagInfo.title, "UTF-8") + "' AND TRACKNAME = '"
								+ URLEncoder.encode(activity.trackTagInfo.artist, "UTF-8") + "'") > 0) {
					// The flag is cleared only if at least one row was deleted.
					activity.displayText.setTag(R.string.tag_track, Boolean.valueOf(false));
					activity.displayText.setTextColor(ThemeColors.whiteDivider);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		} else {
			try {
				RadioTextHolder holder = (RadioTextHolder) view.getTag();
				cursor = Database.query(
						"SELECT ARTISTNAME, TRACKNAME FROM RADIO_TAGS WHERE ARTISTNAME ='" + URLEncoder.encode(holder.title, "UTF-8") + "' AND TRACKNAME = '"
								+ URLEncoder.encode(holder.artist, "UTF-8") + "'", null);
				// If the row already exists, nothing is inserted and the flag stays false.
				boolean trackExists = cursor.getCount() > 0;
				cursor.close();

				if (!trackExists) {
					ContentValues content = new ContentValues();
					content.put("ARTISTNAME", URLEncoder.encode(holder.title, "UTF-8"));
					content.put("TRACKNAME", URLEncoder.encode(holder.artist, "UTF-8"));
					content.put("TIMESTAMP", System.currentTimeMillis());
					// The flag and colour change only when the insert result is not -1.
					if (Database.insert("RADIO_TAGS", content) != -1) {
						activity.displayText.setTag(R.string.tag_track, Boolean.valueOf(true));
						activity.displayText.setTextColor(ThemeColors.faintWhite);
					}
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
		}
	}
}
