/*
 * Save-button handler of the lyric edit dialog. It writes the edited text over the lyric file,
 * shows a toast and keeps the dialog open when writing fails, and otherwise closes the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import com.taltelio.android.wp7ui.widget.WPDialog;
import com.taltelio.android.wp7ui.widget.WPToast;

final class SaveLyricListener implements DialogInterface.OnClickListener {
    final LyricItemClickListener owner;
    private final EditText input;
    private final File file;
    private final int position;
    private final WPDialog dialog;

    SaveLyricListener(LyricItemClickListener owner, EditText input, File file, int position, WPDialog dialog) {
        super();
        this.owner = owner;
        this.input = input;
        this.file = file;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String newVal = this.input.getText().toString();
        // Only text longer than 120 characters is written. Shorter text closes the dialog without
        // touching the file.
        if (newVal != null && newVal.length() > 120) {
            try {
                if (this.file.exists()) {
                    this.file.delete();
                }
                // The target path is read again from trackFiles at the tapped position, the same
                // entry the opened file came from.
                File fWriter = new File((String) ((HashMap) this.owner.lyrics.trackFiles.get(this.position)).get("####"));
                // FileWriter recreates the file just deleted and writes in the default charset.
                // The finally block closes the writer even if the append throws.
                FileWriter toSave = new FileWriter(fWriter);
                try {
                    toSave.append(newVal).flush();
                } finally {
                    toSave.close();
                }
            } catch (Exception e) {
                // The dialog stays open with the edit, so it can be saved again.
                WPToast.makeText(this.owner.lyrics.getApplicationContext(), R.string.lyrics_not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.dialog.dismiss();
    }
}
