/*
 * Reset button of the save-recording dialog. It puts back a file name made from the activity's
 * track title passed through RadioActivity.unchanged, with .mp3 appended.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.EditText;

final class FileNameResetListener implements View.OnClickListener {
	final RecordClickListener owner;
	private final EditText textField;

	FileNameResetListener(RecordClickListener owner, EditText newFileName) {
		this.owner = owner;
		textField = newFileName;
	}

	public final void onClick(View view) {
		EditText editText = textField;
		RadioActivity activity = owner.activity;
		String str = String.valueOf(RadioActivity.unchanged(owner.activity.trackTitle));
		// For example, if unchanged returns "Song", the field gets "Song.mp3".
		String fileName = new StringBuilder(str).append(".mp3").toString();
		editText.setText(fileName);
	}
}
