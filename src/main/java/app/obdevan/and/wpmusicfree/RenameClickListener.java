/*
 * Save-button action of the rename dialog. It renames the file at the stored position to the typed
 * name in the same folder and shows a toast when that fails. It then lists the current folder
 * again. Empty input does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

final class RenameClickListener implements DialogInterface.OnClickListener{
	private final EditText input;
	private final int position;
	final FileActionClickListener owner;
RenameClickListener(FileActionClickListener owner,EditText input,int position) {
	this.owner=owner;
	this.input=input;
	this.position=position;
}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String new_name = input.getText().toString();
		if (new_name.length() > 0) {
		        File fl = new File((String) ((HashMap) owner.owner.browser.fileList.get(position)).get("path"));
		        // The new name is resolved against the old parent: "/sdcard/Music/a.mp3" with
		        // "b.mp3" becomes "/sdcard/Music/b.mp3".
		        if (!fl.renameTo(new File(fl.getParent(), new_name))) {
		                Toast.makeText(input.getContext(), "Could not rename " + fl.getName(), Toast.LENGTH_SHORT).show();
		        }
		        // Relists even after a failed rename.
		        owner.owner.browser.listDirectory(owner.owner.browser.pathStack[owner.owner.browser.pathStack.length-1], owner.owner.browser.scrollStack[owner.owner.browser.scrollStack.length-1]);
		}
	}
	}
