/*
 * Deletes every audio track that belongs to the given album keys when a confirmation dialog's
 * button is pressed. It queries the media store for the matching track IDs in track order, copies
 * them into an array, and passes them with the owner's service to FileUtils.deleteTracks before
 * closing the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;

import app.util.FileUtils;

final class AlbumDeleteListener implements DialogInterface.OnClickListener
{
   final AlbumActionListener2 owner;
   private final String[] albumKeys;

   AlbumDeleteListener (AlbumActionListener2 owner, String[] albumKeys)
   {
      super ();
      this.owner = owner;
      this.albumKeys = albumKeys;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      Cursor c = owner.owner.owner.resolver.query (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String []
      { MediaStore.Audio.Media._ID }, "album_key=?", albumKeys, "track");
      // The array is sized from the cursor count, so an album with no tracks yields an empty
      // array.
      long[] ids = new long [c.getCount ()];
      for (int i = 0; i < c.getCount (); i++)
      {
         c.moveToPosition (i);
         ids[i] = c.getInt (0);
      }
      c.close ();
      FileUtils.deleteTracks (owner.owner.owner.activity.getApplicationContext (), ids, owner.service);
      dialog.cancel ();
   }
}
