/*
 * Builds and shows the subscription options dialog for the current podcast. It inflates the
 * options layout, applies fonts and colours, and fills the auto-download checkbox and keep-count
 * field from this podcast's PODCASTSUBSETTINGS row. When no row exists it falls back to a count of
 * 1 and an unchecked box. It then loads the podcast image and attaches save and cancel handlers
 * that receive the same field, checkbox and dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.obdevan.customview.SettingsSummaryTextView;

import java.net.URLEncoder;

final class SubscriptionOptionsClickListener implements View.OnClickListener
{
   final PodcastLinkSelected activity;

   SubscriptionOptionsClickListener (PodcastLinkSelected activity)
   {
      super ();
      this.activity = activity;
   }

   @Override
   public final void onClick (View v)
   {
      final com.taltelio.android.wp7ui.widget.WPDialog subOptionsDialog = new com.taltelio.android.wp7ui.widget.WPDialog (v.getContext ());
      subOptionsDialog.setTitle (activity.getString (R.string.subscription_options).toUpperCase ());
      // Taps outside the dialog are ignored, so edits end only through Save or Cancel.
      subOptionsDialog.setCanceledOnTouchOutside (false);
      View view = View.inflate (activity.getApplicationContext (), R.layout.subscription_options, null);
      
      TextView artist = (TextView) view.findViewById (R.id.TextView_rowartist);
      TextView song = (TextView) view.findViewById (R.id.TextView_rowsong);
      final SettingsSummaryTextView description = (SettingsSummaryTextView) view.findViewById (R.id.texte);
      final EditText tracksToKeep = (EditText) view.findViewById (R.id.valu);
      tracksToKeep.setCursorVisible (true);
      tracksToKeep.setBackgroundColor (Color.WHITE);
      final CheckBox checkBox = (CheckBox) view.findViewById (R.id.checkauto);
      ImageView albumArt = (ImageView) view.findViewById (R.id.ImageView_album);
      song.setTypeface (FontManager.regularTypeface);
      artist.setTypeface (FontManager.regularTypeface);
      description.setTypeface (FontManager.boldTypeface);
      checkBox.setTypeface (FontManager.regularTypeface);
      tracksToKeep.setTypeface (FontManager.regularTypeface);
      artist.setTextColor (ThemeColors.mutedTextColor);
      description.setTextColor (ThemeColors.mutedTextColor);
      song.setText (activity.podcastName);
      artist.setText (activity.owner);
      
      Cursor subCursor = null;
      
      try
      {
         // The name is matched in its URL-encoded form, the same form SubscriptionSaveListener
         // writes, while the link is bound as a parameter.
         subCursor = Database.query ("SELECT AUTO, KEEP FROM PODCASTSUBSETTINGS WHERE NAME = " + "'"
                  + URLEncoder.encode (activity.podcastName, "UTF-8") + "' AND LINK = ?", new String []
                  { activity.podcastLink });
         if (subCursor.moveToFirst ())
         {
            // The enabled flag records that a settings row exists, which makes
            // SubscriptionSaveListener update that row instead of inserting one.
            activity.enabled = true;
            tracksToKeep.setText (subCursor.getString (1));
            // Column 0 is AUTO and column 1 is KEEP, following the SELECT order; any AUTO value
            // above zero checks the box.
            checkBox.setChecked (subCursor.getInt (0) > 0 ? true : false);
         }
         else
         {
            tracksToKeep.setText (String.valueOf (1));
            checkBox.setChecked (false);
         }
      }
      catch (Exception ex)
      {
      }
      finally
      {
         // Closing the cursor in finally releases it even when the query or the reads throw.
         if (subCursor != null)
            subCursor.close ();
      }

      try
      {
         // String.valueOf gives "null" for a missing URL. The URL is also stored as the image
         // view's tag before the helper loads it at thumbnail height.
         StringBuilder stringBuilder = new StringBuilder (String.valueOf (activity.imageUrl));
         String albumartUrl = stringBuilder.toString ();
         albumArt.setTag (albumartUrl);
         activity.lifecycleHelper.displayImage(albumartUrl, albumArt, activity.thumbHeight, 1);
      }
      catch (Exception ex)
      {
      }

      subOptionsDialog.setPositiveButton (R.string.save, new SubscriptionSaveListener (this,  tracksToKeep, checkBox, subOptionsDialog));
      subOptionsDialog.setNegativeButton (R.string.cancel, new SubscriptionCancelListener (this, subOptionsDialog));
      subOptionsDialog.setContent (view);
      subOptionsDialog.show ();
   }
}
