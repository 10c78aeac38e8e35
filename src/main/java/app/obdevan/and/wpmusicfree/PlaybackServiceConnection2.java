/*
 * Binds RecentlyAddedSongs to the playback service. On connect it stores the service taken from
 * the binder, starts the hide-status timer and registers the activity's playback receiver for the
 * SERVICECHANGE broadcast. On disconnect it clears both the service and the connection fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection2  implements ServiceConnection{
	final RecentlyAddedSongs songs;
   
	PlaybackServiceConnection2(RecentlyAddedSongs songs){
	   this.songs = songs;
   }
   
   @Override
	public final void onServiceConnected(ComponentName name, IBinder serviceBinder) {
       // The cast expects the bound service to hand back a PlaybackBinder.
       songs.playbackService = ((PlaybackBinder) serviceBinder).getService();
       songs.hideStatusTimer.start();
       songs.registerReceiver(songs.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}
	
   @Override
   public final void onServiceDisconnected(ComponentName name) {
		songs.playbackService = null;
		songs.playbackConnection = null;
	}
}
