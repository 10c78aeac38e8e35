/*
 * Confirms removal of the current podcast subscription. It closes the dialog and asks
 * MusicInfoUtils.deletePodcast to remove the podcast, also deleting downloaded episodes when the
 * checkbox is ticked. On success it shows a toast, turns the button back into Subscribe, and hides
 * the options button on API 9 and above.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class UnsubscribeConfirmListener2 implements DialogInterface.OnClickListener
{
   final UnsubscribeClickListener owner;
   private final CheckBox checkBox;

   UnsubscribeConfirmListener2 (UnsubscribeClickListener owner, CheckBox checkBox)
   {
      super ();
      this.owner = owner;
      this.checkBox = checkBox;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      // The dialog is cancelled before the delete, so it closes even when removal fails and
      // nothing else changes.
      dialog.cancel ();
      if (MusicInfoUtils.deletePodcast (owner.activity.getApplicationContext (), owner.activity.podcastName, checkBox.isChecked ()))
      {
         WPToast.makeText (owner.activity.getApplicationContext (), R.string.removed_subscription, Toast.LENGTH_SHORT).show ();
         owner.activity.subscribed = false;
         owner.activity.subscribeButton.setText (R.string.subscribe);
         owner.activity.subscribeButton.setOnClickListener (owner.activity.rightClickListener);
         if (Build.VERSION.SDK_INT >= 9)
            owner.activity.optionsButton.setVisibility (View.INVISIBLE);
      }
   }
}
