/*
 * When bound, stores the playback service, sets up the controls and ads, and registers
 * playbackReceiver for the SERVICECHANGE broadcast. When disconnected, it clears both the service
 * and the connection references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CuratorSelectedServiceConnection implements
		ServiceConnection {
	
	final FMA_CuratorSelected activity;
	
	CuratorSelectedServiceConnection(FMA_CuratorSelected activity){
		this.activity=activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {		
		// The cast requires the bound service to return a PlaybackBinder.
		this.activity.playbackService=((PlaybackBinder)service).getService();
		// Runs after playbackService is set, so the setup can use the service.
		this.activity.initControlsAndAds();
		this.activity.registerReceiver(this.activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.playbackService=null; this.activity.playbackConnection=null;
	}
}
