/*
 * Central broadcast receiver for the playback service. It pauses on headset unplug or a noisy
 * event, and resumes on replug only if it made that pause itself. It refreshes the widget named in
 * the "widgetsays" extra and maps each app action to a single service call. The checks are tested
 * in order, so the first match wins.
 */
package app.obdevan.and.wpmusicfree;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlaybackActionReceiver extends BroadcastReceiver {
    final PlaybackService service;
    
    PlaybackActionReceiver(PlaybackService service){
        this.service = service;
    }
    

    // set when playback was paused by unplugging the headset or by a noisy event
    private boolean pausedByHeadset = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Widget commands are matched by this extra, not by the action, so any intent carrying it
        // reaches a widget branch unless the headset branch matched first.
        String cmd = intent.getStringExtra("widgetsays");
        
        // With headset_check off, a plug event skips this block and is tested against the
        // remaining branches instead.
        if (Intent.ACTION_HEADSET_PLUG.equals(action) && this.service.prefs.getBoolean("headset_check", false)) {
	            	// For ACTION_HEADSET_PLUG, a state of 0 means unplugged. Playback is paused
	            	// only if it was actually playing, which keeps pausedByHeadset false when the
	            	// user had already stopped it.
	            	if (intent.getExtras().getInt("state") == 0){
	            		if (this.service.mediaPlayer.isPlaying()) {
	            			this.service.pausePlayback();
	            			this.pausedByHeadset = true;
	            		}
	            	}
	            	else {
	            		// Replugging resumes playback only when this receiver caused the pause and
	            		// the user has not paused since. If userPaused is set, the flag remains
	            		// true.
	            		if(this.pausedByHeadset) {
	    	                if(!this.service.userPaused){
	    	                	this.service.startPlayback();
	    	                	this.pausedByHeadset = false;
	    	                }
	            		}
	                }
        }
        else if ("Widget4b4ext".equals(cmd)) {
            // Each widget branch forwards the requested widget ids to its provider, which redraws
            // using the service's current state.
            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4x4Ext.refreshViews(this.service, appWidgetIds);
        } else if ("Widget4b4".equals(cmd)) {
            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4x4.refreshViews(this.service, appWidgetIds);
        } else if ("Widget2b1".equals(cmd)) {
            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget2x1.updateViews(this.service, appWidgetIds);
        } else if ("Widget4b1".equals(cmd)) {
            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4x1.refreshViews(this.service, appWidgetIds);
        } else if ("Widget2b2".equals(cmd)) {
            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget2x2.updateViews(this.service, appWidgetIds);
        } else if ("Widget4b2".equals(cmd)) {
            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4x2.refreshViews(this.service, appWidgetIds);
        } else if ("Widget4wb1".equals(cmd)) {
            int[] appWidgetIds = intent
                    .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4x1Wide.refreshViews(this.service, appWidgetIds);
            
        } else if ("app.obdevan.and.wpmusicfree.noisy".equals(action)) {
            // A noisy event shares pausedByHeadset with unplugging, so a later headset plug can
            // resume playback.
            if (this.service.mediaPlayer.isPlaying()) {
                this.service.pausePlayback();
                this.pausedByHeadset = true;
            }

        } else if ("app.obdevan.and.wpmusicfree.cyclerepeat".equals(action)) {
            this.service.cycleRepeatMode();
        }  else if ("app.obdevan.and.wpmusicfree.toggleshuffle".equals(action)) {
        this.service.toggleShuffle();
            
        } else if ("app.obdevan.and.wpmusicfree.togglelove".equals(action)) {
            this.service.submitLoveState();
            
        } else if ("app.obdevan.and.wpmusicfree.previous".equals(action)) {
            this.service.previousTrack();

        } else if ("app.obdevan.and.wpmusicfree.next".equals(action)) {
            this.service.skipToNext(false);

        } else if ("app.obdevan.and.wpmusicfree.stop".equals(action)) {
            this.service.rewindAndPause();
        } else if ("app.obdevan.and.wpmusicfree.play".equals(action))
        	this.service.startPlayback();
        else if ("app.obdevan.and.wpmusicfree.playposition".equals(action)) {
            // A missing "pos" becomes -1. playIndex runs only when the index differs from the
            // current one, so choosing the track already playing does not restart it.
            int index = intent.getIntExtra("pos", -1) ;
            if (this.service.getCurrentIndex() != index){
                this.service.playIndex(index);
            }
        } else if ("app.obdevan.and.wpmusicfree.pause".equals(action)) {
        	this.service.pausePlayback();
        } else if ("app.obdevan.and.wpmusicfree.remove".equals(action)) {
        	this.service.shutdownPlayback();
        } else if (intent.getAction().equals("app.obdevan.and.wpmusicfree.togglepause")) {
            if (this.service.isPlaying()) 
        		this.service.pausePlayback();
		 else 
        	this.service.startPlayback();
        	
        
    }
    }
}
