/*
 * Positive-button handler of the lyric info dialog that deletes the chosen lyric file and reloads
 * the list.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import java.io.File;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DeleteLyricListener implements DialogInterface.OnClickListener {
    final LyricLongClickListener owner;
    private final File file;
    private final WPDialog dialog;

    DeleteLyricListener(LyricLongClickListener owner, File file, WPDialog dialog) {
        super();
        this.owner = owner;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.file.delete();
        // Building a LyricsLoader rescans the lyrics folder and refreshes the adapter from what is
        // on disk, so the list matches the disk even if the delete failed.
        new LyricsLoader(this.owner.lyrics);
        this.dialog.dismiss();
    }
}
