/*
 * Finishes setting up the player screen once PlaybackService is bound. If the service is playing a
 * podcast or radio source, it hands off to that screen and closes this one. Otherwise it starts
 * the auto-hide timer, refreshes the battery state, binds the scrobbler, hides the equalizer
 * button if there is no equalizer, and listens for service-change broadcasts. On disconnect it
 * drops the service reference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

final class PlayerServiceConnection4 implements ServiceConnection {
    final PlayerActivity activity;

    PlayerServiceConnection4(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName classname, IBinder obj) {
        // The cast assumes the binder is the in-process PlaybackBinder returned by the service.
        this.activity.playbackService = ((PlaybackBinder) obj).getService();
        // podcast (1) and radio (2) sources have their own player screens
        if(this.activity.playbackService != null && PlaybackService.getSourceType() != 0){
        		 // Any source type other than 1 or 2 leaves i null, so the activity finishes
        		 // without launching a replacement.
        		 Intent i = null;
        	switch(PlaybackService.getSourceType()){
            case 1:
                i = new Intent(this.activity.getApplicationContext(),PodcastActivity.class);
                break;
            case 2:
                i = new Intent(this.activity.getApplicationContext(),RadioActivity.class);
                break;
        	}
            if (i != null) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(i);
            }
            this.activity.finish();
            // Returning early skips the timer, receiver registration and scrobbler binding, none
            // of which the finishing activity needs.
            return;
        }

        // autoHideTimer may not exist, so it is started only if present.
        if (this.activity.autoHideTimer != null)
            this.activity.autoHideTimer.start();
        this.activity.updateBatteryState();
        // The love button reaches last.fm through the scrobbling service.
        this.activity.playbackService.bindScrobbler();
        // The equalizer field is checked only on API 9 and above. Any exception there is swallowed
        // and leaves the button as it was.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            try{if (this.activity.playbackService.equalizer == null)
                this.activity.equalizerButton.setVisibility(View.INVISIBLE); 
            }catch(Exception ignored){}

        // The receiver is registered only on the music path, after the service reference is set.
        this.activity.registerReceiver(this.activity.headsetReceiver, new IntentFilter(
                "app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName classname) {
        this.activity.playbackService = null;
        PlayerActivity.clearServiceConnection(this.activity);
    }
}
