/*
 * Closes the dialog first and then fires the stored view's click handler, so this option behaves
 * like a normal tap on that item once the long-press menu is gone.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.view.View;

final class DismissAndClickListener implements DialogInterface.OnClickListener
{
   private final View view;
   final LinkItemLongClickListener owner;

   DismissAndClickListener (LinkItemLongClickListener owner, View view)
   {
      super ();
      this.owner = owner;
      this.view = view;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      dialog.dismiss ();
      view.performClick ();
   }
}
