/*
 * Opens the artist screen for the home screen's lastArtist, passed under the 'artist' extra,
 * whenever the artist button is clicked.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class ArtistButtonClickListener implements OnClickListener
{
 final MainHome home;
 
 ArtistButtonClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onClick(View v)
 {
  Intent intent = new Intent(home.getApplicationContext(), ArtistSelected.class);
  Bundle enclosure = new Bundle();
  // lastArtist is read at click time, so it reflects the latest value set on the home screen.
  enclosure.putString("artist", home.lastArtist);
  intent.putExtras(enclosure);
  home.startActivity(intent);
 }
}
