/*
 * Runs on a background thread. It records a play for the current queue id and album id, then
 * synchronously commits the current artist under LASTARTIST.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class SaveLastArtistTask extends AsyncTask<Void, Void, Void> {
    final PlaybackService service;
    
    SaveLastArtistTask(PlaybackService service){
        this.service = service;
    }

    @Override
    protected final Void doInBackground(Void... v) {
        this.service.recordPlay(this.service.getCurrentQueueId(), this.service.getCurrentAlbumId());
        this.service.prefs.edit().putString("LASTARTIST", this.service.getCurrentArtist().toString())
                .commit();
        return null;
    }
}
