/*
 * Runs when RadioActivity binds to the playback service. It stores the service, starts the
 * activity's rTimerTask and window_timer, and copies the current station's link, title and
 * description into the screen. It sets the favourite star from the favourites table and replaces
 * any pending station-info task with a fresh one. If the service is not in radio mode (source type
 * 2), source type 0 or 1 opens the player or podcast activity, and this screen finishes itself. On
 * disconnect the service reference is dropped.
 */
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

final class RadioServiceConnection implements ServiceConnection {
	final RadioActivity activity;

	RadioServiceConnection(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		activity.mVideoView = ((PlaybackBinder) service).getService();
		activity.rTimerTask.start();
		activity.window_timer.start();
		activity.url = activity.mVideoView.podcastUrl;
		activity.channelname = activity.mVideoView.radioTitle;
		activity.slogan = activity.mVideoView.themeCacheF;
		activity.channelDetails.setText(activity.slogan);
		// A true loading flag marks local radio and gets the larger 40dip title; otherwise the
		// title drops to 30dip.
		if (activity.mVideoView.loading) {
			activity.localRadio = true;
			activity.channelTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					40);
		} else {
			activity.localRadio = false;
			activity.sf.setVisibility(View.INVISIBLE);
			activity.channelTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					30);
		}
		try {
			// Link and name are URL-encoded before going into the query, so stored rows match only
			// if they were encoded the same way; a match on either column checks the star.
			String selectList = "SELECT STATIONNAME FROM " + "RADIO_FAVOURITES"
					+ " WHERE LINK = '"
					+ URLEncoder.encode(activity.url, "UTF-8")
					+ "' OR STATIONNAME = '"
					+ URLEncoder.encode(activity.channelname, "UTF-8") + "'";
			Cursor results = Database
					.query(selectList, (String[]) null);
			activity.star.setChecked(results.getCount() > 0);
			results.close();
			// Reached only when the lookup succeeds; any exception skips this line and leaves the
			// star's enabled state unchanged.
			activity.star.setEnabled(true);
		} catch (Exception error) {
			error.printStackTrace();
		}
		if (activity.channelTitle != null)
			activity.channelTitle.setText(activity.channelname);
		if (activity.theTagTask != null)
			activity.theTagTask.cancel(true);
		// Cancelling first keeps one station-info task per activity, so a newer request replaces
		// an older one.
		activity.theTagTask = new StationInfoTask(activity, (byte) 0);
		// From Honeycomb on, execute() runs tasks one after another, so the thread pool is chosen
		// explicitly to avoid queueing behind other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.theTagTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			activity.theTagTask.execute();
		// Only radio (type 2) stays on this screen; types 0 and 1 open their own activity in a new
		// task, and any other value just closes this one.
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

	public final void onServiceDisconnected(final ComponentName className) {
		activity.mVideoView = null;
		RadioActivity.clearServiceConnection(activity);
	}
}
