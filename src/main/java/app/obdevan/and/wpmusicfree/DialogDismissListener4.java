/*
 * Closes the stored WPDialog when the button it is attached to is pressed; the song menu sets it
 * as the close button of its properties dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DialogDismissListener4 implements DialogInterface.OnClickListener

{
	final SongMenuClickListener parent;
	private final com.taltelio.android.wp7ui.widget.WPDialog dialog;

	DialogDismissListener4(SongMenuClickListener parent, com.taltelio.android.wp7ui.widget.WPDialog dialog)
	{
		this.parent=parent;
		this.dialog=dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.dialog.dismiss();
	}

}
