/*
 * Toggles whether the current station is a favourite, keyed by its URL-encoded stream URL. A query
 * counts the rows with that LINK. If there are none, it inserts a row of URL-encoded station
 * fields and checks the star. If there are some, it deletes them and unchecks the star.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import java.net.URLEncoder;

final class FavouriteClickListener implements View.OnClickListener {
	final RadioActivity activity;

	FavouriteClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Cursor cursor = null;

		try {
			// The URL is encoded here exactly as it is at insert, so the comparison matches the
			// stored form; only the row count is used.
			cursor = Database.query("SELECT STATIONNAME FROM RADIO_FAVOURITES WHERE LINK = '" + URLEncoder.encode(activity.url, "UTF-8") + "'", null);
			Boolean favoured = Boolean.valueOf(cursor.getCount() > 0);
			cursor.close();

			if (!favoured) {
				try {
					ContentValues content = new ContentValues();
					content.put("STATIONNAME", URLEncoder.encode(activity.channelname, "UTF-8"));
					// A null slogan becomes an empty string first, since URLEncoder.encode throws
					// on a null input.
					content.put("SLOGAN", URLEncoder.encode(activity.slogan != null ? activity.slogan : "", "UTF-8"));
					content.put("GENRE", URLEncoder.encode(activity.radioGenre.getText().toString(), "UTF-8"));
					content.put("WEBSITE", URLEncoder.encode(activity.channelKey, "UTF-8"));
					content.put("LINK", URLEncoder.encode(activity.url, "UTF-8"));

					// The station type is LOCAL when localRadio is set and NET otherwise.
					if (activity.localRadio) {
						content.put("STATIONTYPE", "LOCAL");
					} else {
						content.put("STATIONTYPE", "NET");
					}
					Database.insert("RADIO_FAVOURITES", content);
					// The star is checked only if the insert does not throw.
					activity.star.setChecked(true);
				} catch (Exception localException) {
					localException.printStackTrace();
					// Any failure while building or inserting the row leaves the star unchecked.
					activity.star.setChecked(false);
				}
			} else {
				try {
					// Deletes every row whose LINK equals the encoded URL, using the same key form
					// as the query above.
					Database.delete("RADIO_FAVOURITES", "LINK = '" + URLEncoder.encode(activity.url, "UTF-8") + "'");
					activity.star.setChecked(false);
				} catch (Exception localException1) {
					localException1.printStackTrace();
				}
			}
		} catch (Exception localException2) {
			localException2.printStackTrace();
		}
	}
}
