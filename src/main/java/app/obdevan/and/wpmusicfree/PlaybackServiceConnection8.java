/*
 * Links PodcastActivity to the playback service once it is bound. Binding stores the service,
 * starts the hide timer, attaches buffering updates and registers for service change broadcasts.
 * When the service is playing a non-podcast source, the screen hands over to that source's player
 * and finishes. Losing the service detaches the buffering listener before the reference is
 * cleared.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection8 implements ServiceConnection {
    final PodcastActivity activity;
    PlaybackServiceConnection8(PodcastActivity a) {
        activity = a;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Every later call on activity.playbackService relies on this assignment, so it comes
        // first.
        activity.playbackService = ((PlaybackBinder)service).getService();
        activity.hideTimer.start();
        activity.playbackService.getMediaPlayer().setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        // The receiver is registered before any early return, so it is in place whenever the
        // podcast screen stays open.
        activity.registerReceiver(activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
        // Source type 1 is podcast playback; any other source hands over to its own player screen
        if (PlaybackService.getSourceType() == 1) {
            return;
        }
        int source = PlaybackService.getSourceType();
        Intent intplayer = null;
        // Source 0 opens PlayerActivity and source 2 opens RadioActivity. Any other value opens
        // nothing, but the screen still finishes.
        switch (source) {
            case 0:
                intplayer = new Intent(activity.getApplicationContext(), PlayerActivity.class);
                intplayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intplayer);
                break;
            case 2:
                intplayer = new Intent(activity.getApplicationContext(), RadioActivity.class);
                intplayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intplayer);
                break;
        }
        activity.finish();
    }

    public final void onServiceDisconnected(ComponentName name) {
        // The listener is detached while the reference still exists; after the next line it could
        // not be reached.
        activity.playbackService.getMediaPlayer().setOnBufferingUpdateListener(null);
        activity.playbackService = null;
        activity.onServiceLost();
    }
}
