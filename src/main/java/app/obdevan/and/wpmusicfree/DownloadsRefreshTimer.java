/*
 * Re-queries the activity's downloads by their stored ids about once a second for four seconds,
 * then starts the activity's downloadPoller; nothing happens while the adapter or cursor is not
 * yet set.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.CountDownTimer;

public final class DownloadsRefreshTimer extends CountDownTimer {
	final MyDownloadsXtra activity;
        
	
	DownloadsRefreshTimer(MyDownloadsXtra activity1) {
		super(4000, 1000);
		this.activity = activity1;
	}
	
	@Override
	public final void onFinish() {
		if ((this.activity.adapter != null) && (this.activity.cursor != null)) {
			this.activity.downloadPoller.start();
		}
	}
	
	@Override
	public final void onTick(long millisUntilFinished) {
		if ((this.activity.adapter != null) && (this.activity.cursor != null)) {
			
			long[] arrId = MusicInfoUtils.getDownloadedIds(activity.getApplicationContext());
			// The new cursor is stored before the old one is closed, so activity.cursor never
			// points at a closed cursor, and notifying afterwards makes the list read the new
			// rows.
			Cursor oldCursor = this.activity.cursor;
			this.activity.cursor = this.activity.downloadManager.query(new DownloadManager.Query().setFilterById(arrId));
			if (oldCursor != null) {
				oldCursor.close();
			}
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
