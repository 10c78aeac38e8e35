/*
 * Each tapped track row of FMA_ArtistSelected starts a new download task, since an AsyncTask runs
 * only once. The task gets the row's title view, tagged with the track id, and its subtitle view.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;

final class ArtistTrackClickListener implements AdapterView.OnItemClickListener {

	final FMA_ArtistSelected activity;

	ArtistTrackClickListener(FMA_ArtistSelected activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> row, View v, int position, long id) {
		ArtistTrackDownloadTask task = new ArtistTrackDownloadTask(this.activity);
		task.execute(v.findViewById(R.id.row1), v.findViewById(R.id.row2));
	}

}
