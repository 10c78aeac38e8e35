/*
 * Handles the two items of an album's long-press menu, using playargs, a single album key, as the
 * selection argument for MediaStore queries. Item 0 queues the album's tracks, ordered by track
 * number, into the playback service and shows a toast; item 1 starts a web search for the album's
 * artist and title.
 */
package app.obdevan.and.wpmusicfree;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class AlbumMenuClickListener implements android.content.DialogInterface.OnClickListener
{
 final AlbumTileLongClickListener listener;
 private final String[] playargs;
 AlbumMenuClickListener(AlbumTileLongClickListener listener, String[] playargs)
 {
  this.listener = listener;
  this.playargs = playargs;
 }
 
 @Override
 public final void onClick(DialogInterface dialog, int which) 
 {
  switch(which){
  case 0:
   Cursor cjaf = null;
   try
   {
    cjaf = listener.home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
     new String[]{"_id"}, "album_key=?", playargs, "track");
    long[] queuedSongs = new long[cjaf.getCount()];
    int curindex = 0;
    while(cjaf.moveToNext())
    {
     // Ids are read with getInt and stored in the long array in cursor order, so the queue follows
     // track order.
     queuedSongs[curindex] = cjaf.getInt(0);
     ++curindex;
    }
    listener.home.playbackService.enqueueTracks(queuedSongs, 3);
    WPToast.makeText(listener.home.getApplicationContext(), R.string.added_to_now_playing, Toast.LENGTH_SHORT).show();
   }
   catch(Exception ex)
   {}
   finally
   {
    // The finally block closes the cursor whether the query, the enqueue or the toast succeeded or
    // threw.
    if(cjaf != null)
     cjaf.close();
   }
   break;
  case 1:
   try
   {
    Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
    String[] queryitems = {MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST};
    Cursor uquery = listener.home.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, queryitems, 
     "album_key=?", playargs, null);
    // The query text is artist then album, e.g. 'Artist Album'; if no album row matches, the
    // search intent is still started, just without a QUERY extra.
    if(uquery.moveToFirst())
     searchIntent.putExtra(SearchManager.QUERY, uquery.getString(1)+" "+uquery.getString(0));
    uquery.close();
    listener.home.startActivity(searchIntent);
   }
   catch(Exception ex)
   {}
   break;
  }
 }
}
