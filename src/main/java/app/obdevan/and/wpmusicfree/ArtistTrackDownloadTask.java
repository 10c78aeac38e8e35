package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

/**
 * Queues the tapped track of FMA_ArtistSelected for download off the UI thread. The execute
 * arguments are the row's title view (tagged with the track id) and its subtitle view.
 */
final class ArtistTrackDownloadTask extends AsyncTask<View, Void, Void> {

	final FMA_ArtistSelected activity;

	ArtistTrackDownloadTask(FMA_ArtistSelected activity){
		this.activity=activity;
	}

	@Override
	protected Void doInBackground(View... views) {
		FMA_ArtistSelected.downloadTrack(activity, views[0], views[1]);
		return null;
	}
}
