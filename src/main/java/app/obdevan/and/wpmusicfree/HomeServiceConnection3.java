/*
 * Reacts to the home screen binding to the playback service: it stores the service, starts the
 * progress timer, binds the controls once and, for source type 0 with nothing prepared, starts the
 * album art and info tasks and refreshes the artist picture. It then registers the eject receiver
 * for the SERVICECHANGE broadcast. On disconnect it clears the connection state and drops the
 * service reference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

final class HomeServiceConnection3 implements ServiceConnection
{
 final MainHome home;
 
 HomeServiceConnection3(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onServiceConnected(ComponentName name, IBinder iservice) 
 {
  home.playbackService = ((PlaybackBinder)iservice).getService();
  home.progressTimer.start();
  try
  {
   // controlsBound keeps the controls from being bound again on a later connection.
   if(!home.controlsBound){
    MainHome.bindControls(home);
   }
  }
  catch(Exception ex){}
  
  switch(home.playbackService.getSourceType())
  {
  case 0:
   if(!home.playbackService.isPrepared()){
    if(home.lastArtist != "My library")
    {
     // From API 11 the two tasks go to the thread pool so they can run side by side; older
     // versions use plain execute.
     if(Build.VERSION.SDK_INT >= 11)
     {
      new AlbumArtTask3(home).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      new HtmlInfoTask(home).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
     }
     else
     {
      new AlbumArtTask3(home).execute();
      new HtmlInfoTask(home).execute();
     }
     // The artist picture is refreshed only when lastArtist differs from pendingArtist, ignoring
     // case; with otherdata_check off (default on) the panorama is cleared instead.
     if(!home.lastArtist.equalsIgnoreCase(home.pendingArtist))
     {
      if(home.prefs.getBoolean("otherdata_check", true))
       home.playbackReceiver.updateArtist(home.lastArtist);  
      else if(home.panorama != null)
       home.panorama.setBitmap((Bitmap)null);
     }
     // The picture switcher then opens the artist screen for lastArtist when tapped.
     home.pictureSwitcher.setOnClickListener(new ServiceArtistClickListener(this));
    }
    else
    {
     home.playbackReceiver.updateArtist(home.lastArtist); 
     new HtmlInfoTask(home).execute();
    }
   }
   break;
  }
  try
  {
   MainHome homeLocal = home;
   homeLocal.registerReceiver(home.ejectReceiver, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
  }
  catch(Exception ex){}
 }
 
 @Override
 public final void onServiceDisconnected(ComponentName name) 
 {
  MainHome.clearConnection(home);
  home.playbackService = null;
 }
}
