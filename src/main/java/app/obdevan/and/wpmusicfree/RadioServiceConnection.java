package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;

import java.net.URLEncoder;

/**
 * On connect, fills RadioActivity from the service. Leaves for another screen when the service is
 * not in source type 2.
 */
final class RadioServiceConnection implements ServiceConnection {
	final RadioActivity activity;

	RadioServiceConnection(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		activity.playbackService = ((PlaybackBinder) service).getService();
		activity.titleTask.start();
		activity.tagTask.start();
		activity.streamUrl = activity.playbackService.podcastUrl;
		activity.channelName = activity.playbackService.radioTitle;
		activity.slogan = activity.playbackService.themeCacheF;
		activity.channelInfoView.setText(activity.slogan);
		// A loading service uses a 40 dp name. Otherwise the name is 30 dp and the related view is
		// hidden.
		if (activity.playbackService.loading) {
			activity.localRadio = true;
			activity.channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					40);
		} else {
			activity.localRadio = false;
			activity.relatedView.setVisibility(View.INVISIBLE);
			activity.channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					30);
		}
		try {
			// Values are URL-encoded before being placed in the query. A row matches only if its
			// fields were stored in the same encoded form.
			String selectList = "SELECT STATIONNAME FROM " + "RADIO_FAVOURITES"
					+ " WHERE LINK = '"
					+ URLEncoder.encode(activity.streamUrl, "UTF-8")
					+ "' OR STATIONNAME = '"
					+ URLEncoder.encode(activity.channelName, "UTF-8") + "'";
			Cursor results = DatabaseHelper
					.query(selectList, (String[]) null);
			activity.starButton.a(results.getCount() > 0);
			results.close();
			activity.starButton.setEnabled(true);
		} catch (Exception error) {
			error.printStackTrace();
		}
		if (activity.channelNameView != null)
			activity.channelNameView.setText(activity.channelName);
		// Any earlier lookup is cancelled so that only one runs.
		if (activity.resolveTask != null)
			activity.resolveTask.cancel(true);
		activity.resolveTask = new StationInfoTask(activity, (byte) 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.resolveTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			activity.resolveTask.execute();
		// Type 2 keeps this activity. Type 0 opens the player, type 1 the podcast screen, and any
		// other type just finishes.
		if (PlaybackService.getSourceType() != 2) {
			switch (PlaybackService.getSourceType()) {
			case 0:
				Intent playerIntent = new Intent(activity.getApplicationContext(),
						PlayerActivity.class);
				playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				activity.startActivity(playerIntent);
				break;
			case 1:
				Intent podcastIntent = new Intent(activity.getApplicationContext(),
						PodcastActivity.class);
				podcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				activity.startActivity(podcastIntent);
				break;
			default:
				break;
			}
			activity.finish(); // get rid of the activity
		}
	}

	/**
	 * Clears the service reference, then runs the activity's cleanup.
	 */
	public final void onServiceDisconnected(final ComponentName className) {
		activity.playbackService = null;
		activity.cleanUpOnDestroy();
	}
}
