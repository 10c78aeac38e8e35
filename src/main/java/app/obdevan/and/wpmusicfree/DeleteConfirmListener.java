/*
 * Confirm handler for the delete-track dialog: it deletes the chosen track through FileUtils, then
 * closes the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import app.util.FileUtils;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final TrackMenuListener2 parent;
	DeleteConfirmListener(TrackMenuListener2 p) 
	{parent=p;}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// Column 3 is the track _ID; the menu's delete case moved the shared cursor to the chosen
		// row before showing this dialog.
		long id = parent.adapter.cursor.getInt(3);
		long[] testinfo = new long[1];
		testinfo[0] = id;
		FileUtils.deleteTracks(parent.adapter.activity.getApplicationContext(), testinfo, parent.playbackService);
		dialog.cancel();
	}
}
