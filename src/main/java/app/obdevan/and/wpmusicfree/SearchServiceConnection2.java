/*
 * Links the search activity to the playback service. On connect it stores the service from the
 * PlaybackBinder, starts the status hide timer and registers the playback receiver for the
 * SERVICECHANGE broadcast. On disconnect it clears both the service field and the connection
 * field.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SearchServiceConnection2 implements ServiceConnection

{
	final SearchActivity activity;
	
	SearchServiceConnection2(SearchActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service)
	{
		activity.playbackService=((PlaybackBinder)service).getService();
		activity.hideStatusTimer.start();
		activity.registerReceiver(activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));

	}

	@Override
	public final void onServiceDisconnected(final ComponentName name)
	{

		activity.playbackService=null;
		activity.playbackConnection=null;

	}

}
