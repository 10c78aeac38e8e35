/*
 * Button handler that only dismisses its dialog; the owner reference is kept but not used here.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
   final LinkItemLongClickListener owner;

   DismissListener (LinkItemLongClickListener owner)
   {
      super ();
      this.owner = owner;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      dialog.dismiss ();
   }
}
