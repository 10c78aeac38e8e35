/*
 * Queues a podcast episode download through the system DownloadManager when a dialog option is
 * chosen. The clicked view's ID is used as the row position in the owner's episode cursor, and
 * that row's EP_URL column is URL-decoded into the source address. The request gets the episode
 * title and description, a destination chosen by API level and the "pod_down_loc" preference, and
 * a Wi-Fi-only restriction when "download_wifi" is set. After enqueueing, the download ID is
 * recorded through MusicInfoUtils and the downloads screen is opened.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

final class EpisodeDownloadListener implements DialogInterface.OnClickListener
{
   private final View view;
   private final String title;
   private final String description;
   private final DownloadManager downloadManager;
   final LinkItemLongClickListener owner;

   EpisodeDownloadListener (LinkItemLongClickListener owner, View view, String title, String description, DownloadManager dManager)
   {
      super ();
      this.owner = owner;
      this.view = view;
      this.title = title;
      this.description = description;
      this.downloadManager = dManager;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      dialog.dismiss ();
      owner.selected.jin.moveToPosition (view.getId ());

      // Starts empty so that a failed read or decode leads to the error toast below, because an
      // empty string contains no "http".
      String filename = "";

      try
      {
         filename = URLDecoder.decode (owner.selected.jin.getString (owner.selected.jin.getColumnIndex ("EP_URL")),
                  "UTF-8");
      }
      catch (Exception ex)
      {
      }

      String destFilename;

      if (!filename.contains ("http"))
      {
         WPToast.makeText (owner.selected.getApplicationContext (), R.string.error_loading_url, Toast.LENGTH_SHORT).show ();
      }
      else
      {
         Uri downFile = Uri.parse (filename);

         DownloadManager.Request request = new DownloadManager.Request (downFile);
         request.setTitle (title);
         request.setDescription ("" + description);
         request.setAllowedOverRoaming (false);

         if (Build.VERSION.SDK_INT >= 11)
            request.allowScanningByMediaScanner ();

         if (Build.VERSION.SDK_INT >= 14)
         {
            destFilename = "" + System.currentTimeMillis ();

            try
            {
               String val = downFile.getLastPathSegment ();
               // For a last segment of "ep12.mp3" this gives ".mp3", and the file is named after
               // the title plus ".mp3". A segment without a dot makes lastIndexOf return -1,
               // substring throws, and the cleaned raw segment is used instead.
               String ext = val.substring (val.lastIndexOf ("."), val.length ());
               destFilename = pathSegment (title + ext);
            }
            catch (Exception ex)
            {
               destFilename = pathSegment (downFile.getLastPathSegment ());
            }

            try
            {
               // The directory is the preference-selected entry of MusicInfoUtils.downloadDirs
               // (index 0 by default) plus a subfolder named after the podcast, with its path
               // separators replaced.
               request.setDestinationInExternalPublicDir (

               MusicInfoUtils.downloadDirs[owner.selected.prefs.getInt ("pod_down_loc", 0)] + File.separator + pathSegment (owner.selected.podcastName),
                        destFilename);
            }
            catch (Exception e0)
            {
               // Retry with the podcast name encoded so it is a valid directory name
               try
               {
                  request.setDestinationInExternalPublicDir (

                  MusicInfoUtils.downloadDirs[owner.selected.prefs.getInt ("pod_down_loc", 0)] + File.separator
                           + pathSegment (URLEncoder.encode (owner.selected.podcastName, "UTF-8")), destFilename);
               }
               catch (Exception e1)
               {
                  // If both attempts fail, the request has no explicit destination but is still
                  // enqueued below.
                  WPToast.makeText (owner.selected.getApplicationContext (), R.string.error_setting_download_directory, Toast.LENGTH_SHORT).show ();
               }
            }
         }
         else
         {
            try
            {
               request.setDestinationUri (Uri.fromFile (new File (Environment.getExternalStorageDirectory (), pathSegment (downFile.getLastPathSegment ()))));
            }
            catch (Exception e)
            {
               WPToast.makeText (owner.selected.getApplicationContext (), R.string.error_setting_download_directory, Toast.LENGTH_SHORT).show ();
            }
         }

         // Wi-Fi only is the default when the preference has never been set.
         if (owner.selected.prefs.getBoolean ("download_wifi", true))
            request.setAllowedNetworkTypes (DownloadManager.Request.NETWORK_WIFI);

         try
         {
            long id = downloadManager.enqueue (request);
            MusicInfoUtils.addDownloadedId (owner.selected.getApplicationContext (), id);
            owner.selected.startActivity (new Intent (owner.selected.getApplicationContext (), MyDownloadsXtra.class));
         }
         catch (Exception ex)
         {
         }
      }
   }

   /**
    * Makes a name usable as a single path segment: slashes and backslashes become underscores and
    * the names "." and ".." become "_". For example, "a/b" becomes "a_b". A null name is returned
    * as null.
    */
   private static String pathSegment (String name)
   {
      if (name == null)
         return null;
      String segment = name.replace ('/', '_').replace ('\\', '_');
      return segment.equals ("..") || segment.equals (".") ? "_" : segment;
   }
}
