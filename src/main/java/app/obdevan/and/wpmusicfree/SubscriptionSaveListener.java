/*
 * Saves the options dialog's values to PODCASTSUBSETTINGS. A non-empty keep count is stored as
 * typed, together with the checkbox state; an empty field stores 0 with auto-download off. In both
 * cases it updates the row matched by link when the activity found an existing one, otherwise it
 * inserts a new row, and then dismisses the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.URLEncoder;

final class SubscriptionSaveListener implements DialogInterface.OnClickListener
{
   final SubscriptionOptionsClickListener owner;
   private final EditText editText;
   private final CheckBox checkBox;
   private final com.taltelio.android.wp7ui.widget.WPDialog dialog;

   SubscriptionSaveListener (SubscriptionOptionsClickListener owner, EditText editText,
            CheckBox checkBox, com.taltelio.android.wp7ui.widget.WPDialog dialog)
   {
      super ();
      this.owner = owner;
      this.editText = editText;
      this.checkBox = checkBox;
      this.dialog = dialog;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      String keepString = editText.getText ().toString ();
      if (keepString.length () > 0)
      {
         ContentValues val = new ContentValues ();
         val.put ("KEEP", keepString);
         val.put ("AUTO", checkBox.isChecked ());
         val.put ("LINK", owner.activity.podcastLink);
         try
         {
            // If encoding fails, NAME is left out of the values while KEEP, AUTO and LINK are
            // still written.
            val.put ("NAME", (URLEncoder.encode (owner.activity.podcastName, "UTF-8")));
         }
         catch (Exception ex)
         {
         }
         // The enabled flag is set by SubscriptionOptionsClickListener when its query found a
         // settings row.
         if (owner.activity.enabled)
            Database.update ("PODCASTSUBSETTINGS", val, "LINK = ?", new String []
            { owner.activity.podcastLink });
         else
            Database.insert ("PODCASTSUBSETTINGS", val);
      }
      else
      {
         ContentValues val = new ContentValues ();
         val.put ("KEEP", 0);
         val.put ("AUTO", false);
         val.put ("LINK", owner.activity.podcastLink);
         try
         {
            val.put ("NAME", (URLEncoder.encode (owner.activity.podcastName, "UTF-8")));
         }
         catch (Exception ex)
         {
         }
         if (owner.activity.enabled)
            Database.update ("PODCASTSUBSETTINGS", val, "LINK = ?", new String []
            { owner.activity.podcastLink });
         else
            Database.insert ("PODCASTSUBSETTINGS", val);
      }
      // The field is used here because the dialog parameter hides it.
      this.dialog.dismiss ();
   }
}
