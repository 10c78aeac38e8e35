/*
 * Takes the playback service from its binder and stores it on the browser, starts hideStatusTimer
 * and registers playbackReceiver for SERVICECHANGE broadcasts. Only after that does it tell
 * connectionListener the service is ready. On disconnect the service and binder references are
 * cleared, so later users of the browser's playbackService see null.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {
    
	final RadioBrowser browser;

	PlaybackServiceConnection(final RadioBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		browser.playbackService = ((PlaybackBinder) service).getService();
		browser.hideStatusTimer.start();

		browser.registerReceiver(browser.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));

		if (browser.connectionListener != null)
			browser.connectionListener.onServiceReady();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		browser.playbackService = null;
		browser.playbackBinder = null;
	}
}
