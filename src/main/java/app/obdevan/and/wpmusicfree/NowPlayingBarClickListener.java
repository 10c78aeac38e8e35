/*
 * Routes a tap on the now-playing bar to the screen matching what the playback service has
 * prepared: the player for source 0, the podcast screen for 1, the radio screen for 2. When no
 * service is bound or nothing is prepared, it falls back to the artist screen for lastArtist, or
 * to Main otherwise.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class NowPlayingBarClickListener implements OnClickListener
{
 final MainHome home;
 
 NowPlayingBarClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public void onClick(View v) 
 {
  boolean handled = false;
  if(home.playbackService != null)
  {
   if(home.playbackService.isPrepared())
   {
    switch(home.playbackService.getSourceType())
    {
    case 0:
     Intent intent = new Intent(home.getApplicationContext(), PlayerActivity.class);
     home.startActivity(intent);
     handled = true;
     break;
    case 1:
     Intent in = new Intent(home.getApplicationContext(), PodcastActivity.class);
     home.startActivity(in);
     handled = true;
     break;
    case 2:
     Intent in2 = new Intent(home.getApplicationContext(), RadioActivity.class);
     // The radio screen gets the station title and stream URL from the service, with an empty
     // bitrate.
     in2.putExtra("name", home.playbackService.radioTitle);
     in2.putExtra("url", home.playbackService.podcastUrl);
     in2.putExtra("bitrate", "");
     home.startActivity(in2);
     // The picture switcher is reset to a placeholder drawable when the radio screen opens.
     home.pictureSwitcher.setImageDrawable(new PlaceholderDrawable());
     handled = true;
     break;
    // Any other prepared source type counts as handled and opens nothing.
    default:
     handled = true;
     break;
    }
   }
  }
  
  if(!handled)
  {
   if(home.lastArtist != "My library")
   {
    Intent intent = new Intent(home.getApplicationContext(), ArtistSelected.class);
    Bundle enclosure = new Bundle();
    enclosure.putString("artist", home.lastArtist);
    intent.putExtras(enclosure);
    home.startActivity(intent);
   }
   else
   {
    Intent i = new Intent(home.getApplicationContext(), Main.class);
    home.startActivity(i);
   }
  }
 }
}
