/*
 * Button handler that cancels the dialog passed to onClick, whichever button was pressed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener {
	final AlbumSongMenuListener owner;
	DialogCancelListener2(final AlbumSongMenuListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
