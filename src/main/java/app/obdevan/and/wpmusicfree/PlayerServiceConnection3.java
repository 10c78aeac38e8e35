/*
 * Connects LastFmBrowser to the playback service. On connect it stores the service taken from the
 * PlaybackBinder, starts hideStatusTimer, and registers playbackReceiver for the SERVICECHANGE
 * broadcast. On disconnect it clears both service references.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection3 implements ServiceConnection {
	final LastFmBrowser browser;
	
	PlayerServiceConnection3(LastFmBrowser browser){
		this.browser = browser;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the bound service to return a PlaybackBinder from onBind.
		browser.playbackService = ((PlaybackBinder)service).getService();
		browser.hideStatusTimer.start();
		browser.registerReceiver(browser.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		browser.playbackService = null;
		browser.playbackConnection = null;
	}

}
