package app.obdevan.and.wpmusicfree;

import android.database.Cursor;

/**
 * Removes rows of podcasts that are no longer in SUBPODCAST.
 */
final class SyncRunnable implements Runnable {
	final PodcastService service;

	SyncRunnable(PodcastService service) {
		this.service = service;
	}

	// Removes episodes and groups of podcasts that are no longer subscribed
	public final void run() {
		Cursor cursor = null;
		StringBuilder query = new StringBuilder();
		try {
			cursor = Database.query("SELECT NAME FROM SUBPODCAST", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Builds a clause such as NAME NOT IN ('A','B') from every subscribed name.
					query.append("NAME NOT IN ('");

					for (int i = 0; i < cursor.getCount(); i++) {

						cursor.moveToPosition(i);

						String name = cursor.getString(0);
						// Quotes are doubled so a name with an apostrophe keeps the clause valid
						query.append(name != null ? name.replace("'", "''") : null);

						if (i < (cursor.getCount() - 1)) {
							query.append("','");
						}
					}
					query.append("')");
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Only an empty builder is this short, so with no subscriptions nothing is deleted.
			if (query.toString().length() > 4) {
				// The same clause prunes both episodes and groups.
				Database.delete("PODCASTEP", query.toString());
				Database.delete("PODCASTGRP", query.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
