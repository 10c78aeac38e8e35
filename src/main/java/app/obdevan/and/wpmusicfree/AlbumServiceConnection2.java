/*
 * Binds FMA_AlbumSelected to the playback service. On connect it stores the service, starts
 * hideStatusTimer and registers playbackReceiver for the SERVICECHANGE broadcast. On disconnect it
 * clears the service and the connection references on the activity.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlbumServiceConnection2 implements ServiceConnection{
		
	final FMA_AlbumSelected selected;
		AlbumServiceConnection2(FMA_AlbumSelected selected){
			super();
			this.selected=selected;
		}
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be a PlaybackBinder, or this cast throws a ClassCastException.
			selected.playbackService = ((PlaybackBinder)service).getService();
			selected.hideStatusTimer.start();
			selected.registerReceiver(selected.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
		}
    	@Override
		public final void onServiceDisconnected(ComponentName name) {
			selected.playbackService = null;
			selected.playbackConnection = null;
    		
    		
		}
    	
    }
