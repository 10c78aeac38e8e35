/*
 * Opens an album from a home screen tile, whose imageText holds the album key. With the
 * play_home_albums preference on (default off) it queues the album in the playback service and
 * opens the player; otherwise it looks up the album's name and artist in MediaStore and opens the
 * album screen with them as extras.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import app.obdevan.customview.HomeImageTextView;

final class AlbumTileClickListener implements OnClickListener
{
 final MainHome home;
 
 AlbumTileClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onClick(View v)
 {
  if(home.prefs.getBoolean("play_home_albums", false))
  {
   try
   {
    // The player is opened only when queueAlbumByKey reports success.
    if(home.playbackService.queueAlbumByKey(((HomeImageTextView)v).imageText))
     home.startActivity(new Intent(home.getApplicationContext(), 
      PlayerActivity.class));
   }
   catch(Exception ex)
   {}
  }
  else
  {
   try
   {
    Intent intent = new Intent(home.getApplicationContext(), AlbumSelected.class);
    Bundle enclosure = new Bundle();
    String[] projection = {MediaStore.Audio.Media.ALBUM,
     MediaStore.Audio.Media.ARTIST,
     MediaStore.Audio.Media.ALBUM_KEY};
    String cljaf = MediaStore.Audio.Media.ALBUM_KEY +" =?";
    Cursor fetcher = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, 
     cljaf, new String[]{((HomeImageTextView)v).imageText}, null);
    // Only the first matching track row is used; when no row matches, the cursor is closed and
    // nothing opens.
    if(fetcher.moveToFirst())
    {
     enclosure.putString("albumkey", fetcher.getString(2));
     enclosure.putString("album", fetcher.getString(0));
     enclosure.putString("artist", fetcher.getString(1));
     fetcher.close();
     intent.putExtras(enclosure);
     home.startActivity(intent);
    }
    else
     fetcher.close();
   }
   catch(Exception ex)
   {}
  }
 }
}
