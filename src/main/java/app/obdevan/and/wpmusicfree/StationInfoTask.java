/*
 * Fetches now-playing data for the activity's current stream off the main thread and writes it
 * into the radio screen. doInBackground resolves the stream with the service's loading flag and
 * cached value, and returns null on any failure. onPostExecute then sets the track text, genre,
 * channel key, details line and station title, or clears the stats and track text when nothing
 * came back. Local radio (loading true) shows the full station name; other streams show the
 * channel key as details and strip it from the title.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;

final class StationInfoTask extends AsyncTask<Void, Void, RdsResult> {
	final RadioActivity activity; // activity

	private StationInfoTask(RadioActivity activity) {
		this.activity = activity;
	}

	StationInfoTask(RadioActivity activity, byte unused) {
		this(activity);
	}

	protected final RdsResult doInBackground(final Void... params) {
		RdsResult resolved = null;
		StreamResolver resolver = new StreamResolver();

		try {
			resolved = resolver.resolveStream(activity.url,
					activity.mVideoView.loading, activity.mVideoView.themeCacheE);

		} catch (Exception e) {
		}
		return resolved;
	}

	@Override
	protected final void onPostExecute(final RdsResult result) {
		if (result != null) {
			activity.trackTitle = result.title;
			if (activity.trackTitle != null) {
				activity.currentTrack.setText(Html
						.fromHtml(activity
								.formatTrackInfo(activity.trackTitle)));
			} else {
				// With no title, the tag holder is emptied and the display text is dimmed.
				activity.trackTagInfo.title = null;
				activity.trackTagInfo.artist = null;
				activity.displayText.setTextColor(ThemeColors.faintWhite);
			}

			if (result.genre != null)
				activity.radioGenre.setText(result.genre.toUpperCase());

			if (result.rawKey != null) {
				activity.channelKey = RadioActivity.stripHttp(result.rawKey);
			}

			// An empty infoLine falls back to the slogan; otherwise infoLine and infoSuffix are
			// joined by a grey bar.
			if (activity.mVideoView.loading)
				activity.channelDetails.setText(Html
						.fromHtml((result.infoLine.length() > 0) ? result.infoLine
								+ "<font color='grey'> | </font>"
								+ result.infoSuffix : activity.slogan));
			else
				activity.channelDetails.setText(activity.channelKey);

			if (activity.mVideoView.loading)
				activity.channelTitle.setText(result.stationName);
			else {
				// strip the channel key from the station name.
				String resolvedName = result.stationName;
				
				if (resolvedName != null) {
					try {
						if (activity.channelKey != null) {
							// The key is searched for in the lowercased name, so it is found only
							// if the key itself is lower case.
							if (resolvedName.toLowerCase().contains(
									activity.channelKey)) {
								// Example: key "example.fm" and name "Jazz - Example.fm" gives
								// index 7, so the cut yields "Jazz -"; the dash check below then
								// trims that to "Jazz".
								resolvedName = resolvedName.substring(
										0,
										resolvedName.toLowerCase().indexOf(
												activity.channelKey)).trim();
							}
							if (resolvedName.endsWith("-"))
								resolvedName = resolvedName.substring(0,
										resolvedName.length() - 1).trim();
							// If stripping leaves nothing, because the name was only the key, the
							// full name is kept.
							if (resolvedName.length() <= 0) {
								resolvedName = result.stationName;
							}
						}
					} catch (Exception error) {
						resolvedName = result.stationName;
					}
				}
				if (resolvedName != null)
					activity.channelTitle.setText(resolvedName);
			}

		} else {
			activity.channelStats.setText("");
			activity.currentTrack.setText(null);
		}
	}
}
