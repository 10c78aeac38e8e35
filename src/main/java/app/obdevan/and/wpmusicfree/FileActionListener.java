/*
 * Acts on the choice made in a file's long-press menu. Item 0 opens a rename dialog prefilled with
 * the file name; item 1 opens a delete confirmation that shows the name. Any other index does
 * nothing. The buttons go to small listener classes that carry this listener and the row position,
 * so they can reach the browser's file list and relist the directory afterwards.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class FileActionListener implements DialogInterface.OnClickListener {
    final FileItemLongClickListener outer;
    private final int position;

    FileActionListener(FileItemLongClickListener listener, int position) {
	outer = listener;
	this.position = position;
    }

    @Override
    final public void onClick(DialogInterface dialogInterface, int which) {
	ThemedAlertBuilder alertBuilder = null;

	switch (which) {
	case 0:
	    // rename
	    alertBuilder = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new ThemedAlertBuilder(
		    outer.browser) : new ThemedAlertBuilder(outer.browser,
		    (byte) 0);
	    alertBuilder.setTitle(outer.browser.getString(R.string.rename_file));
	    // The current file name is passed twice to addEditText. The returned field is read by
	    // RenameClickListener2 only when Save is pressed.
	    final EditText input = alertBuilder.addEditText(
		    outer.browser.fileList.get(position).get("fname"),
		    outer.browser.fileList.get(position).get("fname"));

	    // Cancel's listener does nothing itself.
	    alertBuilder.setNegativeButton(R.string.cancel,
		    new NoOpClickListener(this));
	    alertBuilder.setPositiveButton(R.string.save,
		    new RenameClickListener2(this, input, position));

	    alertBuilder.show();
	    break;
	case 1:
	    // delete

	    final WPDialog dialog = new WPDialog(outer.browser);
	    // Both buttons receive this dialog so they can dismiss it explicitly. The cancel flags
	    // also let the user back out without pressing either button.
	    dialog.setCancelable(true);
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.setTitle(outer.browser.getString(R.string.permanently_delete_file).toUpperCase());
	    dialog.addMessage(outer.browser.fileList.get(position).get("fname"));

	    dialog.setPositiveButton(R.string._delete,
		    new DeleteConfirmListener2(this, position, dialog));

	    dialog.setNegativeButton(R.string.cancel,
		    new CancelDeleteListener(this, dialog));

	    dialog.show();
	    break;
	}
    }
}
