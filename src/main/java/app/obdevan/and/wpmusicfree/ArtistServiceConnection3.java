/*
 * Links the artist screen to the playback service. On connect it stores the service from the
 * binder, starts hideStatusTimer, and registers playbackReceiver for the SERVICECHANGE action. On
 * disconnect it nulls both the service and the connection fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ArtistServiceConnection3 implements ServiceConnection{
  final EventArtistSelected activity;
  
  ArtistServiceConnection3(EventArtistSelected activity){
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder) {
    activity.playbackService = ((PlaybackBinder) binder).getService();
    activity.hideStatusTimer.start();
    activity.registerReceiver(activity.playbackReceiver, new IntentFilter(
        "app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    activity.playbackService = null;
    activity.playbackConnection = null;
    
  }

}
