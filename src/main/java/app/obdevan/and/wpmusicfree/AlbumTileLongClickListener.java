/*
 * On a long press of a home album tile, shows a themed two-item menu titled with the album name,
 * whose choices are handled by AlbumMenuClickListener with the tile's album key.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnLongClickListener;

import app.obdevan.customview.HomeImageTextView;
import app.obdevan.customview.ThemedAlertBuilder;

final class AlbumTileLongClickListener implements OnLongClickListener
{
 final MainHome home;
 
 AlbumTileLongClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final boolean onLongClick(View v) 
 {
  String cljaf2 = MediaStore.Audio.Albums.ALBUM_KEY+"=?";
  String[] projectionK = {MediaStore.Audio.Albums.ALBUM,
   MediaStore.Audio.Albums.ARTIST};
  // The same one-element array serves as this query's selection argument and is handed to the menu
  // listener for its own queries.
  String[] playargs = {((HomeImageTextView)v).imageText};
  ThemedAlertBuilder builder = null;
  if(Build.VERSION.SDK_INT < 11)
   builder = new ThemedAlertBuilder(home);
  else
   builder = new ThemedAlertBuilder(home, (byte) 0);
  Cursor textP = home.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projectionK, 
   cljaf2, playargs, null);
  // When the key matches no album, the menu is shown without a title.
  if(textP.moveToFirst())
   builder.setTitle(textP.getString(0));
  textP.close();
  builder.setItems(new String[]{home.getString(R.string.add_to_now_playing), home.getString(R.string.web_search)}, 
    new AlbumMenuClickListener(this, playargs));
  builder.show();
  // Returning true consumes the long press so no regular click follows it.
  return true;
 }
}
