/*
 * Button handler for the track properties dialog; it dismisses the WPDialog it was built with, not
 * the DialogInterface the callback receives.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
final TrackMenuListener2 parent;
private final WPDialog dialog;
	DismissDialogListener(TrackMenuListener2 p, WPDialog d) { parent=p; dialog=d; }
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{this.dialog.dismiss();}
}
