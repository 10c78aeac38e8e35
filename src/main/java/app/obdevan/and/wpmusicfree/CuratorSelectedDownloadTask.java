package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

/**
 * Queues the tapped track of FMA_CuratorSelected for download off the UI thread. The execute
 * arguments are the row's title view (tagged with the track id) and its subtitle view.
 */
final class CuratorSelectedDownloadTask extends AsyncTask<View, Void, Void> {

	final FMA_CuratorSelected activity;

	CuratorSelectedDownloadTask(FMA_CuratorSelected activity){
		this.activity=activity;
	}

	@Override
	protected Void doInBackground(View... views) {
		activity.startDownload(views[0], views[1]);
		return null;
	}
}
