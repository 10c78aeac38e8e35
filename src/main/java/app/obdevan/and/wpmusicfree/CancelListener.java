/*
 * Cancel-button handler for the delete-track dialog: it only cancels the dialog and changes no
 * other state.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener
{
	final TrackMenuListener2 parent;
	CancelListener(TrackMenuListener2 p) 
	{parent=p;}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{dialog.cancel();}
}
