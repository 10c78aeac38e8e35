/*
 * When bound, stores the playback service from the binder, starts hideStatusTimer and registers
 * playbackReceiver for the SERVICECHANGE broadcast. When disconnected, it clears both the service
 * and the connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CuratorListServiceConnection implements
		ServiceConnection {
	
	final FMA_CuratorList activity;
	
	CuratorListServiceConnection(FMA_CuratorList activity){
		this.activity=activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the bound service to return a PlaybackBinder.
		activity.playbackService=((PlaybackBinder)service).getService();
		activity.hideStatusTimer.start();
		// The receiver is registered only after playbackService is set.
		activity.registerReceiver(activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService=null; activity.playbackConnection=null;
	}
}
