/*
 * Connects the downloads activity to the playback service. On connect it takes the service from
 * the binder, which must be a PlaybackBinder, starts the activity's hideStatusTimer and registers
 * playbackReceiver for the service's change broadcast. On disconnect it clears both the service
 * and the connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadServiceConnection implements ServiceConnection {
    final MyDownloadsXtra activity;
	
	DownloadServiceConnection(MyDownloadsXtra activity1) {
		this.activity = activity1;
	}
   
	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		this.activity.playbackService = ((PlaybackBinder) ibinder).getService();
		this.activity.hideStatusTimer.start();
		this.activity.registerReceiver(this.activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}
	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		this.activity.playbackService = null;
		this.activity.playbackConnection = null;
	}

}
