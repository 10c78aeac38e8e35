/*
 * Save button of the recording dialog. A non-empty name differing, ignoring case, from the
 * original is given a .mp3 ending and URL-encoded. The file is then renamed to it in the same
 * folder and tagged. Otherwise the original file is tagged in place. Both paths re-enable
 * recording and close the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.net.URLEncoder;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class SaveRecordingListener implements DialogInterface.OnClickListener {
	final RecordClickListener owner;
	private final EditText nameField;
	private final File file;
	private final WPDialog dialog;
	private final String originalName;

	SaveRecordingListener(RecordClickListener owner, EditText newFileName, String start, File recordingFile, WPDialog alert) {
		this.owner = owner;
		nameField = newFileName;
		originalName = start;
		file = recordingFile;
		dialog = alert;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		AudioFile f;
		Tag tag;
		String newFileName = nameField.getText().toString();
		// For example, with original "3105.mp3", typing "3105.MP3" keeps the original name, and an
		// empty field does too. Typing "My Song" becomes "My Song.mp3", stored as "My+Song.mp3".
		if ((newFileName.length() > 0) && (!newFileName.equalsIgnoreCase(originalName))) {
			try {
				if (!newFileName.endsWith(".mp3")) {
					newFileName = new StringBuilder(String.valueOf(newFileName)).append(".mp3").toString();
				}
				String encodedName = URLEncoder.encode(newFileName, "UTF-8");
				File head = new File(file.getParentFile(), encodedName);
				// A file already using the target name is deleted so the rename can take its
				// place.
				if (head.exists()) {
					head.delete();
				}
				file.renameTo(head);
				f = AudioFileIO.read(head);
				tag = f.getTagOrCreateAndSetDefault();
				// The title is the unencoded typed name with every ".mp3" removed.
				tag.addField(FieldKey.TITLE, newFileName.replace(".mp3", ""));
				tag.addField(FieldKey.ARTIST, "ZPlayer");
				tag.addField(FieldKey.ALBUM, "Radio Recording");
				tag.addField(FieldKey.COMMENT, owner.activity.channelname);
				f.commit();
				// Reached only if the rename, tag read and commit did not throw. Any exception
				// skips the scan and is swallowed.
				RadioActivity.scanFile(owner.activity, head);
			} catch (Exception localException) {

			}
		} else {
			try {
				f = AudioFileIO.read(file);
				tag = f.getTagOrCreateAndSetDefault();
				tag.addField(FieldKey.TITLE, originalName.replace(".mp3", ""));
				tag.addField(FieldKey.ARTIST, "ZPlayer");
				tag.addField(FieldKey.ALBUM, "Radio Recording");
				tag.addField(FieldKey.COMMENT, owner.activity.channelname);
				f.commit();
			} catch (Exception localException1) {

			}
			// Unlike the rename path, the scan runs even when tagging failed.
			RadioActivity.scanFile(owner.activity, file);
		}
		// Runs on both paths, whatever failed above.
		RadioActivity.setRecordEnabled(owner.activity, true);
		dialog.dismiss();
	}
}
