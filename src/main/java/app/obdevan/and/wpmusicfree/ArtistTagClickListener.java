/*
 * Opens the artist screen for the artist name stored as the clicked view's tag, printing the stack
 * trace instead of crashing if anything fails.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class ArtistTagClickListener implements OnClickListener
{
 final MainHome home;
 
 ArtistTagClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onClick(View v) 
 {
  try
  {
   Intent intent = new Intent(home.getApplicationContext(), ArtistSelected.class);
   Bundle enclosure = new Bundle();
   // The tag must be a String; any other type throws ClassCastException, which the catch below
   // reports.
   enclosure.putString("artist", (String)v.getTag());
   intent.putExtras(enclosure);
   home.startActivity(intent);
  }
  catch(Exception ex)
  {
   ex.printStackTrace();
  }
 }
}
