/*
 * Positive-button action of the delete confirmation: deletes the file at the stored list position,
 * dismisses the dialog, then lists the current folder again.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import java.io.File;
import java.util.HashMap;

final class DeleteClickListener implements DialogInterface.OnClickListener{
	private final int position;
	final FileActionClickListener owner;
	private final com.taltelio.android.wp7ui.widget.WPDialog dialog;
DeleteClickListener(FileActionClickListener owner,int position,com.taltelio.android.wp7ui.widget.WPDialog dialog) {
	this.owner=owner;
	this.position=position;
	this.dialog=dialog;
}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		File fl = new File((String) ((HashMap) owner.owner.browser.fileList.get(position)).get("path"));
		// The boolean result of delete() is ignored, so a failed delete still dismisses and
		// relists.
		fl.delete();
		this.dialog.dismiss();
		// The last entries of pathStack and scrollStack are the current folder and its saved
		// scroll, as FileItemClickListener pushes them.
		owner.owner.browser.listDirectory(owner.owner.browser.pathStack[owner.owner.browser.pathStack.length-1], owner.owner.browser.scrollStack[owner.owner.browser.scrollStack.length-1]);
	}
	}
