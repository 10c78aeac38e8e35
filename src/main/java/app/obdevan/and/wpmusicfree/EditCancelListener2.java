/*
 * Cancel-button handler for the tag-editing dialog; it cancels that dialog and does nothing else.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class EditCancelListener2 implements DialogInterface.OnClickListener 
{
final TrackMenuListener2 parent;
	EditCancelListener2(TrackMenuListener2 p)
	{parent=p;}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{dialog.cancel();}

}
