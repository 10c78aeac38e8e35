package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;

/**
 * Looks up now-playing info for streamUrl in the background and applies it to the views on the UI
 * thread.
 */
final class StationInfoTask extends AsyncTask<Void, Void, RdsResult> {
	final RadioActivity activity; // activity

	private StationInfoTask(RadioActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused.
	 */
	StationInfoTask(RadioActivity activity, byte unused) {
		this(activity);
	}

	protected final RdsResult doInBackground(final Void... params) {
		RdsResult resolved = null;
		StreamResolver resolver = new StreamResolver();

		// Any failure returns null, which clears the position and track views.
		try {
			resolved = resolver.resolveStream(activity.streamUrl,
					activity.playbackService.loading, activity.playbackService.themeCacheE);

		} catch (Exception e) {
		}
		return resolved;
	}

	@Override
	protected final void onPostExecute(final RdsResult result) {
		if (result != null) {
			activity.currentTitle = result.title;
			// A null title clears the cached tag title and artist and dims the tag view.
			if (activity.currentTitle != null) {
				activity.currentTrackView.setText(Html
						.fromHtml(activity
								.formatTrackInfo(activity.currentTitle)));
			} else {
				activity.trackTagInfo.title = null;
				activity.trackTagInfo.artist = null;
				activity.tagTrackView.setTextColor(ThemeColors.faintWhite);
			}

			if (result.genre != null)
				activity.genreView.setText(result.genre.toUpperCase());

			if (result.rawKey != null) {
				activity.channelKey = RadioActivity.extractChannelKey(result.rawKey);
			}

			// A loading service shows the info line, a grey separator and the suffix. When
			// infoLine is empty it shows the slogan.
			if (activity.playbackService.loading)
				activity.channelInfoView.setText(Html
						.fromHtml((result.infoLine.length() > 0) ? result.infoLine
								+ "<font color='grey'> | </font>"
								+ result.infoSuffix : activity.slogan));
			else
				activity.channelInfoView.setText(activity.channelKey);

			if (activity.playbackService.loading)
				activity.channelNameView.setText(result.stationName);
			else {
				// strip the channel key from the station name.
				String resolvedName = result.stationName;
				
				// The lowercased name is cut at the key. For example, "Jazz FM - jazzfm" with key
				// "jazzfm" becomes "Jazz FM". If the cut leaves nothing, the full name is kept.
				if (resolvedName != null) {
					try {
						if (activity.channelKey != null) {
							if (resolvedName.toLowerCase().contains(
									activity.channelKey)) {
								resolvedName = resolvedName.substring(
										0,
										resolvedName.toLowerCase().indexOf(
												activity.channelKey)).trim();
							}
							if (resolvedName.endsWith("-"))
								resolvedName = resolvedName.substring(0,
										resolvedName.length() - 1).trim();
							if (resolvedName.length() <= 0) {
								resolvedName = result.stationName;
							}
						}
					} catch (Exception error) {
						resolvedName = result.stationName;
					}
				}
				if (resolvedName != null)
					activity.channelNameView.setText(resolvedName);
			}

		} else {
			activity.currentPosView.setText("");
			activity.currentTrackView.setText(null);
		}
	}
}
