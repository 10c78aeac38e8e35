/*
 * Opens the artist screen for the home screen's lastArtist, reaching the home screen through the
 * HomeServiceConnection3 that installed it on the picture switcher.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class ServiceArtistClickListener implements OnClickListener
{
 final HomeServiceConnection3 connection;
 
 ServiceArtistClickListener(HomeServiceConnection3 connection)
 {
  this.connection = connection;
 }
 
 @Override
 public final void onClick(View v) 
 {
  Intent intent = new Intent(connection.home.getApplicationContext(), ArtistSelected.class);
  Bundle enclosure = new Bundle();
  // lastArtist is read at click time, not when the listener was created.
  enclosure.putString("artist", connection.home.lastArtist);
  intent.putExtras(enclosure);
  connection.home.startActivity(intent);
  
 }
}
