/*
 * Connects ExposedService to the playback service: it stores the bound service on connect, and on
 * disconnect clears it and unbinds.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ExposedServiceConnection implements ServiceConnection{

	final ExposedService service;

	ExposedServiceConnection(ExposedService service) {
		super();
		this.service=service;
	}

	public final void onServiceConnected(ComponentName arg0, IBinder arg1) {
		try{
			// If the binder is not a PlaybackBinder the cast fails, and ExposedService stops
			// itself rather than run without a playback service.
			service.playbackService = ((PlaybackBinder)arg1).getService();
		}catch(Exception ex){
			service.stopSelf();
		}
		
	}

	public final void onServiceDisconnected(ComponentName name) {
		service.playbackService = null;
		service.unbindPlaybackService();
	}



}
