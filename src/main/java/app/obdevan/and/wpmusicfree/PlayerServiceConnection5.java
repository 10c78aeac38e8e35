/*
 * Binds the podcast screen to the playback service. On connect it stores the service taken from
 * the binder, starts the status-hiding timer and registers the receiver for SERVICECHANGE
 * broadcasts. On disconnect it clears both the service and the connection reference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection5 implements ServiceConnection
{
   final PodcastLinkSelected activity;

   PlayerServiceConnection5 (PodcastLinkSelected activity)
   {
      super ();
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected (ComponentName name, IBinder service)
   {
      activity.playbackService = ((PlaybackBinder) service).getService ();
      activity.hideStatusTimer.start ();
      activity.registerReceiver (activity.playbackReceiver, new IntentFilter ("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
   }

   @Override
   public final void onServiceDisconnected (ComponentName name)
   {
      activity.playbackService = null;
      activity.playbackConnection = null;
   }
}
