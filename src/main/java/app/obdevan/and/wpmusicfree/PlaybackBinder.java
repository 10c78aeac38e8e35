package app.obdevan.and.wpmusicfree;

import android.os.Binder;

/**
 * 
 * Internal based class that is used to hookup with the activity.
 * 
 */
public final class PlaybackBinder extends Binder {

    final PlaybackService service;

    public PlaybackBinder(PlaybackService service) {
        this.service = service;
    }

    /**
     * 
     * @return the instance of the service
     */
    public final PlaybackService getService() {
        // Returns the instance given at construction, for clients bound in the same process.
        return this.service;
    }

}
