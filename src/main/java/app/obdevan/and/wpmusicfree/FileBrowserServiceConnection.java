/*
 * Connects the file browser to the playback service. On connect it stores the service taken from
 * the binder, starts the browser's hideStatusTimer and registers playbackReceiver for
 * service-change broadcasts. On disconnect it clears both the service and this connection on the
 * browser, so browser code must allow for them being null.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class FileBrowserServiceConnection implements ServiceConnection {
    final FileBrowser browser;

    FileBrowserServiceConnection(FileBrowser fileBrowser) {
	browser = fileBrowser;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {

	// The binder is assumed to be a PlaybackBinder; any other binder type fails the cast.
	browser.playbackService = ((PlaybackBinder) binder).getService();
	browser.hideStatusTimer.start();
	browser.registerReceiver(browser.playbackReceiver, new IntentFilter(
		"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
	browser.playbackService = null;
	browser.playbackConnection = null;

    }
}
