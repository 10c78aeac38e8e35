/*
 * Dialog button handler that cancels whichever dialog delivered the click, so that dialog's cancel
 * listener runs if one is set.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final AlbumSongMenuListener owner;
	DialogCancelClickListener(final AlbumSongMenuListener owner){
		this.owner = owner;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel(); 
	}
}
