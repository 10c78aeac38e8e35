/*
 * Polls stream metadata for radio playback. It resolves the stream in the background, then on the
 * UI thread updates the service's title fields. It sends a sticky status broadcast, points the
 * notification at the radio screen and broadcasts metachanged. Finally it restarts
 * radioRefreshTimer to schedule the next poll. If the source is no longer radio, it only logs, and
 * polling ends because the timer is not restarted.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

final class RadioRdsPollTask
        extends
                AsyncTask<Void, Object, RdsResult> {
    final PlaybackService service;
    
    RadioRdsPollTask(PlaybackService service){
        this.service = service;
    }

    @Override
    protected final RdsResult doInBackground(Void... voids) {
        StreamResolver s = new StreamResolver();
        RdsResult mResult = null;
        // Any resolver failure is swallowed and yields a null result, which onPostExecute treats
        // as no new metadata.
        try {
            mResult = s.resolveStream(this.service.podcastUrl, this.service.loading, this.service.themeCacheE);
        } catch (Exception ignore) {}
        return mResult;
    }

    @Override
    protected final void onPostExecute(RdsResult result) {
    	// The subtitle is cleared before the source check, so it ends empty even when polling
    	// stops.
    	this.service.radioSubtitle="";
    	if (PlaybackService.getSourceType() == 2){
    try {
        // The ticker takes radioTitle before the result overwrites it. If radioTitle was "A" and
        // the result's artist is "B", the ticker shows "A" while radioTitle becomes "B".
        this.service.tickerText = this.service.radioTitle;
        if (result != null) {
            // A null artist keeps the previous radioTitle, whereas the subtitle always takes
            // result.title, which may be null.
            if (result.artist != null)
            	this.service.radioTitle = result.artist;
            this.service.radioSubtitle = result.title;
            this.service.serviceCallback = result;
        }

        this.service.statusIntent.putExtra("title", this.service.radioSubtitle);
        this.service.statusIntent.putExtra("artist", this.service.radioTitle);
        // Album fields are blanked because radio has no album, which stops receivers of the sticky
        // broadcast from showing a previous track's album.
        this.service.statusIntent.putExtra("album", "");
        this.service.statusIntent.putExtra("album_ID", "");
        this.service.getApplicationContext().sendStickyBroadcast(this.service.statusIntent);

        this.service.activityIntent = this.service.radioIntent;
        // FLAG_CANCEL_CURRENT replaces any existing pending intent with request code 0, so the
        // notification opens the radio screen.
        this.service.contentIntent = PendingIntent.getActivity(this.service.getApplicationContext(), 0,
                this.service.activityIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // Below API 16, the notification is built with the deprecated constructor and
        // setLatestEventInfo, marked ongoing and not clearable, and posted through startForeground
        // with id 1.
        if(Build.VERSION.SDK_INT < 16){
	        @SuppressWarnings("deprecation")
			Notification notification = new Notification(R.drawable.play1, this.service.tickerText,
	                0);
	        notification.icon = R.drawable.play1;
	        notification.tickerText = this.service.tickerText;
	        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
	        @SuppressWarnings("deprecation")
			Context context = this.service.getApplicationContext();
	        @SuppressWarnings("deprecation")
			String expandedText = this.service.radioSubtitle;
	        CharSequence expandedTitle = this.service.tickerText;
	        PendingIntent contentIntent = this.service.contentIntent;
	
	        notification.setLatestEventInfo(context, expandedTitle, expandedText, contentIntent);
	
	        this.service.startForeground(1, notification);
	        this.service.foreground = true;
        }
        else{
        	// The last argument is the inverse of isPlaying, so the notification reflects whether
        	// playback is paused.
        	this.service.updateNotification(this.service.tickerText, this.service.contentIntent, !this.service.isPlaying());
        }
        this.service.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
    } catch (Exception ignore) {
    }
	// This runs outside the try, so a failure while updating the notification does not stop the
	// next poll.
	if (this.service.radioRefreshTimer !=null && PlaybackService.getSourceType() == 2)
    	this.service.radioRefreshTimer.start();
    	} else {
    		Log.w(this.service.logTag, "MODE SWITCH: "+PlaybackService.getSourceType());
    		Log.i(this.service.logTag, "RadioRDS polling shutdown");
    	}
    }
}
