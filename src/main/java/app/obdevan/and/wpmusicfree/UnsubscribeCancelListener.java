/*
 * Negative-button handler for the unsubscribe dialog; it only cancels the dialog and leaves the
 * subscription untouched.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class UnsubscribeCancelListener implements DialogInterface.OnClickListener
{
   final UnsubscribeClickListener owner;

   UnsubscribeCancelListener (UnsubscribeClickListener owner)
   {
      super ();
      this.owner = owner;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      dialog.cancel ();
   }
}
