/*
 * On a long press, shows a details dialog for a lyric file. The title is the artist from
 * lyricFiles, the body is the HTML that describeFile builds for the file, and the delete button
 * hands off to DeleteLyricListener.
 */
package app.obdevan.and.wpmusicfree;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.HashMap;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class LyricLongClickListener implements AdapterView.OnItemLongClickListener {
    final MeWantLyrics lyrics;

    LyricLongClickListener(MeWantLyrics lyrics) {
        super();
        this.lyrics = lyrics;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returns false, leaving the long press unhandled, when nothing is loaded or the file is
        // gone from disk.
        if (this.lyrics.trackFiles == null || !this.lyrics.loaded) {
            return false;
        }
        File file = new File((String) ((HashMap) this.lyrics.trackFiles.get(position)).get("####"));
        if (!file.exists()) {
            return false;
        }
        WPDialog dialog = new WPDialog(this.lyrics);
        dialog.setTitle(((String) ((HashMap) this.lyrics.lyricFiles.get(position)).get("artist")).toUpperCase());
        dialog.addMessage(Html.fromHtml(this.lyrics.describeFile(file)));
        dialog.setPositiveButton(R.string._delete, new DeleteLyricListener(this, file, dialog));
        dialog.setNegativeButton(R.string.close, new DismissDialogListener4(this, dialog));
        dialog.show();
        return true;
    }
}
