/*
 * Opens a single-choice dialog listing MusicInfoUtils.downloadDirs with the current
 * podDownloadLocation checked; DownloadLocationChoiceListener stores the pick and closes it.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import app.obdevan.customview.ThemedAlertBuilder;

final class DownloadLocationClickListener implements OnClickListener {
	final SettingsActivity activity;

	DownloadLocationClickListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final void onClick(View v) {
		ThemedAlertBuilder builder;
		// Uses the same version split as the other settings dialogs: the byte-argument constructor
		// from Honeycomb on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new ThemedAlertBuilder(activity);
		}
		else {
			builder = new ThemedAlertBuilder(activity, (byte) 0);
		}
		// The checked index is a position in downloadDirs, and the choice listener reads the array
		// in the same order.
		builder.setSingleChoiceItems(MusicInfoUtils.downloadDirs, activity.podDownloadLocation,
		 new DownloadLocationChoiceListener(this));
		builder.setTitle(R.string.podcast_download_location);
		builder.show();
	}
}
