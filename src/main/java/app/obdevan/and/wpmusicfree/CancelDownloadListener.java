/*
 * Closes the download confirmation dialog when its negative button is pressed and leaves all
 * download state untouched.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener{
	final AlbumDownloadClickListener parent;
	CancelDownloadListener(AlbumDownloadClickListener parent){
		super();
		this.parent=parent;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}
}
