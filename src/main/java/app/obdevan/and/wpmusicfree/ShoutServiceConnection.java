/*
 * Keeps LastFmBrowser's lastFmService field in step with the binding: set from the LocalBinder on
 * connect, cleared on disconnect.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound ScrobblingService to the profile browser, which sends shouts through it.
 */
final class ShoutServiceConnection implements ServiceConnection {
    final LastFmBrowser browser;

    ShoutServiceConnection(LastFmBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder rawBinder) {
        browser.lastFmService = ((LocalBinder) rawBinder).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // After a disconnect lastFmService reads null until onServiceConnected runs again.
        browser.lastFmService = null;
    }
}
