/*
 * Acts on the file-menu choice from FileItemLongClickListener for the file at the stored position.
 * Rename opens a themed dialog prefilled with the file name and wires RenameClickListener to it.
 * Delete opens a confirmation dialog wired to DeleteClickListener. Info shows HTML built by the
 * browser for the file. Each action looks up the file's name or path in the browser's fileList by
 * position.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

import java.io.File;
import java.util.HashMap;

final class FileActionClickListener implements DialogInterface.OnClickListener{
	private final int position;
	final FileItemLongClickListener owner;
	FileActionClickListener(FileItemLongClickListener owner,int position){
		this.owner=owner;
		this.position=position;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the menu index: 0 rename, 1 delete, 2 info, in the order of the items built for
		// files.
		switch (which) {
		case 0:
			final ThemedAlertBuilder dd;
			// Below API level 11 the one-argument constructor is used; later levels pass an extra
			// byte argument.
			if (Build.VERSION.SDK_INT<11){
				dd = new ThemedAlertBuilder(owner.browser);
			}else{
				dd = new ThemedAlertBuilder(owner.browser,(byte)0);
			}
			dd.setTitle(owner.browser.getString(R.string.rename_file));
			// The edit field starts with the current file name, which is passed both as its text
			// and as its second argument.
			EditText input = dd.addEditText((String) ((HashMap) owner.browser.fileList.get(position)).get("fname"), (String) ((HashMap) owner.browser.fileList.get(position)).get("fname"));									
			dd.setNegativeButton(R.string.cancel,new CancelClickListener3(this));
			// RenameClickListener gets the EditText itself, because it reads the typed name only
			// when Save is pressed.
			dd.setPositiveButton(R.string.save,new RenameClickListener(this,input,position));
			dd.show();
			break;
		case 1:
			final com.taltelio.android.wp7ui.widget.WPDialog confirmDialog = new com.taltelio.android.wp7ui.widget.WPDialog(owner.browser);
			confirmDialog.setCancelable(true);
			confirmDialog.setCanceledOnTouchOutside(true);
			confirmDialog.setTitle(owner.browser.getString(R.string.permanently_delete_file).toUpperCase());
			confirmDialog.addMessage((CharSequence) new StringBuilder()
					.append((String) ((HashMap) owner.browser.fileList.get(position)).get("fname"))
					.append("").toString());
			// DeleteClickListener gets the dialog so it can dismiss it after deleting.
			confirmDialog.setPositiveButton(R.string._delete, new DeleteClickListener(this,position,confirmDialog));
			confirmDialog.setNegativeButton(R.string.cancel,new DismissOnClickListener(this,confirmDialog));
			confirmDialog.show();
			break;
		case 2:
			final com.taltelio.android.wp7ui.widget.WPDialog infoDialog = new com.taltelio.android.wp7ui.widget.WPDialog(owner.browser);
			infoDialog.setCancelable(true);
			infoDialog.setCanceledOnTouchOutside(true);
			infoDialog.setTitle(owner.browser.getString(R.string.file_properties).toUpperCase());
			File fl = new File((String) ((HashMap) owner.browser.fileList.get(position)).get("path"));
			// buildFileInfo returns markup that Html.fromHtml turns into styled text.
			infoDialog.addMessage(Html.fromHtml(owner.browser.buildFileInfo(fl)));
			infoDialog.setPositiveButton(R.string.close,new DismissDialogListener3(this,infoDialog));
			infoDialog.show();
			break;
		}
	}
}
