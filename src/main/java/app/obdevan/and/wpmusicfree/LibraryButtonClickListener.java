/*
 * Opens the Main activity from the home screen whenever the library button is clicked, passing no
 * extras.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class LibraryButtonClickListener implements OnClickListener
{
 final MainHome home;
 
 LibraryButtonClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onClick(View v)
 {
  home.startActivity(new Intent(home.getApplicationContext(), Main.class));
 }
}
