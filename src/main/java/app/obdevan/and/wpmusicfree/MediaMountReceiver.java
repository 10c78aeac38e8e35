/*
 * Keeps the playback service's queue in step with external storage. Before media is ejected, it
 * saves the queue and turns off persistEnabled. After media is mounted, it reloads the queue and
 * turns persistEnabled back on, then notifies listeners.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaMountReceiver extends BroadcastReceiver {
    final PlaybackService service;
    
    MediaMountReceiver(PlaybackService service){
        this.service = service;
    }
    
@Override
public final void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    if(action.equals(Intent.ACTION_MEDIA_EJECT)){
    	// The queue is saved first, while the storage is still reachable, and only then is
    	// persistEnabled cleared.
    	service.saveQueueState();
    	service.persistEnabled = false;
		intent.getData().getPath();
    	service.broadcastAllChanges();
    }
    else if(action.equals(Intent.ACTION_MEDIA_MOUNTED)){
        service.shuffleCount++;
        // If reading the card id fails, the exception is swallowed and the previous cardId is
        // kept.
        try {service.cardId = PlaylistHelper.getCardId(service); } catch (Exception ignored) {}
        // The queue is restored before persistEnabled is set, and both queuechanged and
        // metachanged are then broadcast so that screens and widgets refresh.
        service.restoreQueueState();
        service.persistEnabled = true;
        service.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
        service.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");

    }
}
}
