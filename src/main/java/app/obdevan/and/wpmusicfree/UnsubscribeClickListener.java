/*
 * Shows the confirmation dialog for removing the current podcast subscription. It reuses the
 * subscription options layout, hides the keep-count field and description, relabels the checkbox
 * as the choice to delete downloaded episodes, and fills in the name, owner and image. OK passes
 * that checkbox to UnsubscribeConfirmListener2, and Cancel closes the dialog. A short vibration
 * accompanies opening it.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class UnsubscribeClickListener implements View.OnClickListener
{
   final PodcastLinkSelected activity;

   UnsubscribeClickListener (PodcastLinkSelected activity)
   {
      super ();
      this.activity = activity;
   }

   @Override
   public final void onClick (View v)
   {
      final com.taltelio.android.wp7ui.widget.WPDialog unsubscribeDialog = new com.taltelio.android.wp7ui.widget.WPDialog (activity);
      unsubscribeDialog.setTitle (activity.getString (R.string.remove_from_subscription).toUpperCase ());
      View view = View.inflate (activity.getApplicationContext (), R.layout.subscription_options, null);

      final TextView artist = (TextView) view.findViewById (R.id.TextView_rowartist);
      final TextView song = (TextView) view.findViewById (R.id.TextView_rowsong);
      final ImageView albumArt = (ImageView) view.findViewById (R.id.ImageView_album);

      EditText tracksToKeep = (EditText) view.findViewById (R.id.valu);
      tracksToKeep.setVisibility (View.GONE);

      view.findViewById (R.id.texte).setVisibility (View.GONE);

      CheckBox checkBox = (CheckBox) view.findViewById (R.id.checkauto);
      checkBox.setTypeface (FontManager.regularTypeface);
      checkBox.setText (R.string.delete_downloaded_episodes);

      artist.setTypeface (FontManager.regularTypeface);
      song.setTypeface (FontManager.regularTypeface);
      artist.setTextColor (ThemeColors.mutedTextColor);
      artist.setText (activity.owner);
      song.setText (activity.podcastName);

      try
      {
         // This loads the image the same way as the options dialog: a null imageUrl becomes the
         // string "null", which is stored as the tag and handed to the helper at thumbnail height.
         StringBuilder stringBuilder = new StringBuilder (String.valueOf (activity.imageUrl));
         String albumartUrl = stringBuilder.toString ();
         albumArt.setTag (albumartUrl);
         activity.lifecycleHelper.displayImage(albumartUrl, albumArt, activity.thumbHeight, 1);
      }
      catch (Exception ex)
      {
      }

      unsubscribeDialog.setContent (view);
      unsubscribeDialog.setPositiveButton (R.string.OK, new UnsubscribeConfirmListener2 (this, checkBox));
      unsubscribeDialog.setNegativeButton (R.string.cancel, new UnsubscribeCancelListener (this));
      Vibrator v2 = (Vibrator) activity.getSystemService (Context.VIBRATOR_SERVICE);
      v2.vibrate (10);
      try
      {
         // Any exception from show is swallowed, so in that case the click has no visible effect.
         unsubscribeDialog.show ();
      }
      catch (Exception ex)
      {
      }
   }
}
