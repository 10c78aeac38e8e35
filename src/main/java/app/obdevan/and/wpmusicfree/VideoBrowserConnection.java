/*
 * Service connection for VideoBrowser. On connect it stores the service, starts hideStatusTimer
 * and registers playbackReceiver for SERVICECHANGE broadcasts. On disconnect it clears the service
 * and the browser's connection reference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects the video browser to the playback service.
 */
final class VideoBrowserConnection implements ServiceConnection{
	final VideoBrowser browser;
	
	VideoBrowserConnection(VideoBrowser vb) {
		this.browser = vb;
	}
	
	public void onServiceConnected(ComponentName name, IBinder service) {
		browser.playbackService = ((PlaybackBinder)service).getService();
		browser.hideStatusTimer.start();
		// The receiver is registered after the service is stored, so any broadcast it handles
		// finds playbackService already set.
		browser.registerReceiver(browser.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	public void onServiceDisconnected(ComponentName name) {
		browser.playbackService = null;
		browser.playbackConnection = null;
	}
	
	
}
