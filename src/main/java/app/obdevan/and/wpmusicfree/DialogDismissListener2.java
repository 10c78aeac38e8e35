/*
 * Button handler that dismisses the WPDialog given at construction, not the DialogInterface passed
 * to onClick, so the click closes that specific dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
	final AlbumSongMenuListener owner;
	private final WPDialog dialog;
	
	DialogDismissListener2(final AlbumSongMenuListener owner, final WPDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		dialog.dismiss();
	}
}
