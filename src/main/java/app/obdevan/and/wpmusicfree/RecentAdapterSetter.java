/*
 * Builds a RecentlyAddedAdapter and attaches it to the home screen's new list, ignoring any
 * exception.
 */
package app.obdevan.and.wpmusicfree;

final class RecentAdapterSetter implements Runnable 
{
 final MainHome home;
 
 RecentAdapterSetter(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void run() 
 {
  try
  {
   home.artListCache = new RecentlyAddedAdapter(home);
   home.newList.setAdapter(home.artListCache);
  }
  catch(Exception ex)
  {}
 }
}
