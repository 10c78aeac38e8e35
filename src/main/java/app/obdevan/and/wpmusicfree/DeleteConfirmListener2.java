/*
 * Confirms a delete: it takes the path of the chosen row from the browser's file list and deletes
 * it recursively. It then closes the dialog and relists the current directory at its saved scroll
 * position.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import java.io.File;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final FileActionListener outer;
    private final int position;
    private final WPDialog dialog;

    DeleteConfirmListener2(FileActionListener listener, int position,
	    WPDialog dialog) {
	outer = listener;
	this.position = position;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

	File file = new File(outer.outer.browser.fileList.get(
		position).get("path"));
	outer.outer.browser.deleteRecursive(file);
	dialog.dismiss();

	// The last pathStack entry is the directory on screen. The scrollStack entry at the same index
	// restores the list position after the reload.
	outer.outer.browser.listDirectory(outer.outer.browser.pathStack[outer.outer.browser.pathStack.length - 1],
		outer.outer.browser.scrollStack[outer.outer.browser.pathStack.length - 1]);
    }
}
