/*
 * Loads the recent album ids into the home screen and, only when at least one exists, builds a
 * HistoryAdapter and attaches it to the history list; exceptions are swallowed.
 */
package app.obdevan.and.wpmusicfree;

final class AlbumHistorySetter implements Runnable 
{
 final MainHome home;
 
 AlbumHistorySetter(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void run() 
 {
  try
  {
   home.recentAlbumIds = MainHome.loadRecentAlbumIds(home);
   if(home.recentAlbumIds != null && home.recentAlbumIds.length != 0)
   {
    home.albumArtLoader = new HistoryAdapter(home);
    home.historyList.setAdapter(home.albumArtLoader);
   }
  }
  catch(Exception ex)
  {}
 }
}
