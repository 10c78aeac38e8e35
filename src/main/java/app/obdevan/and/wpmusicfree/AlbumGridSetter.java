/*
 * Builds a HomeTileAdapter for the home screen and attaches it to its extras list, ignoring any
 * exception thrown while doing so.
 */
package app.obdevan.and.wpmusicfree;

final class AlbumGridSetter implements Runnable
{
 final MainHome home;
 
 AlbumGridSetter(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void run() 
 {
  try
  {
   home.libraryAdapter = new HomeTileAdapter(home);
   home.xtrasList.setAdapter(home.libraryAdapter);
  }
  catch(Exception ex)
  {}
 }
}
