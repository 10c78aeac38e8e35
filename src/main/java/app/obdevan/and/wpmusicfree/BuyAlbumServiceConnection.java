/*
 * Hands BuyAlbumActivity the playback service once binding completes, then starts its
 * status-hiding timer and registers its playbackReceiver for the SERVICECHANGE broadcast. On
 * disconnect, both the service and connection references are cleared.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BuyAlbumServiceConnection implements ServiceConnection
{
	final BuyAlbumActivity activity;
	BuyAlbumServiceConnection(BuyAlbumActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// cast the IBinder to get the playback service
		PlaybackBinder binder = (PlaybackBinder) service;
		// The binder must be a PlaybackBinder, or the cast throws.
		this.activity.playbackService = binder.getService();

		this.activity.hideStatusTimer.start();
		// register for any change to playback status
		this.activity.registerReceiver(this.activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		this.activity.playbackService = null;
		this.activity.	playbackConnection = null;
	}
}
