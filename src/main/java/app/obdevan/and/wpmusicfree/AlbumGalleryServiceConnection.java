/*
 * Binds AlbumImageGallery to the playback service. On connect it stores the service, starts the
 * gallery's hideStatusTimer and registers playbackReceiver for the SERVICECHANGE broadcast. On
 * disconnect it clears both the service and the connection references held by the gallery.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlbumGalleryServiceConnection implements ServiceConnection{
		
	final AlbumImageGallery gallery;
		AlbumGalleryServiceConnection(AlbumImageGallery gallery){
			super();
			this.gallery=gallery;
		}
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be a PlaybackBinder, or this cast throws a ClassCastException.
			gallery.playbackService = ((PlaybackBinder)service).getService();
			gallery.hideStatusTimer.start();
			gallery.registerReceiver(gallery.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
		}
    	@Override
		public final void onServiceDisconnected(ComponentName name) {
			gallery.playbackService = null;
			gallery.playbackConnection = null;
    		
    		
		}
    	
    }
