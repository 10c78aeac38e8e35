/*
 * Cancel handler for the subscription options dialog; it dismisses the dialog captured at
 * construction rather than the one passed to onClick.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class SubscriptionCancelListener implements DialogInterface.OnClickListener
{
   final SubscriptionOptionsClickListener owner;
   private final com.taltelio.android.wp7ui.widget.WPDialog dialog;

   SubscriptionCancelListener (SubscriptionOptionsClickListener owner, com.taltelio.android.wp7ui.widget.WPDialog dialog)
   {
      super ();
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick (DialogInterface dialog, int which)
   {
      // The "this." prefix is needed because the parameter of the same name hides the field.
      this.dialog.dismiss ();
   }
}
