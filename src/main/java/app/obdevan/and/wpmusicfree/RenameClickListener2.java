/*
 * Save button of the rename dialog: it renames the row's file to the typed name in the same folder
 * and shows a toast if the rename fails. It then relists the current directory at its saved scroll
 * position. An empty name does nothing, not even a relist.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class RenameClickListener2 implements DialogInterface.OnClickListener {
    final FileActionListener outer;
    private final EditText input;
    private final int position;

    RenameClickListener2(FileActionListener listener, EditText input, int position) {
	outer = listener;
	this.input = input;
	this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

	final String userValue = input.getText().toString();
	if (userValue.length() > 0) {
	    File fsource = new File(outer.outer.browser.fileList.get(
		    position).get("path"));
	    // The new name is resolved against the old file's parent, so /music/a.mp3 with input b.mp3
	    // becomes /music/b.mp3.
	    if (!fsource.renameTo(new File(fsource.getParent(), userValue))) {
		Toast.makeText(input.getContext(), "Could not rename " + fsource.getName(), Toast.LENGTH_SHORT).show();
	    }

	    // The directory is relisted even after a failed rename.
	    outer.outer.browser.listDirectory(outer.outer.browser.pathStack[outer.outer.browser.pathStack.length - 1],
		    outer.outer.browser.scrollStack[outer.outer.browser.pathStack.length - 1]);
	}
    }
}
