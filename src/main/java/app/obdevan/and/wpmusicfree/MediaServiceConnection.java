/*
 * Wires a GenresSelected activity to the playback service once bound. It stores the service,
 * starts the status timer and registers for service change broadcasts. It creates the album list
 * adapter only when none exists yet. On disconnect it clears both the service and connection
 * fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

//Connection
final class MediaServiceConnection implements ServiceConnection
{
    final GenresSelected activity;
    MediaServiceConnection(GenresSelected activity){this.activity=activity;}
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
    	// The cast holds only for a local PlaybackBinder, so the service must run in this process.
    	activity.playbackService=((PlaybackBinder)service).getService();
    	activity.hideStatusTimer.start();
    	activity.registerReceiver(activity.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
    	// The adapter is built only once, with the service present at that first connection.
    	if(activity.cursorLoader==null)
    	{
    		activity.cursorLoader= new AlbumsAdapter(activity,activity.genreId, activity.playbackService);
        	activity.firstListView.setAdapter(activity.cursorLoader); 
    	}
     
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    	activity.playbackService=null;
    	activity.playbackConnection=null;
    }
    
};
