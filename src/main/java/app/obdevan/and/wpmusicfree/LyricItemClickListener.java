/*
 * Opens an editor for a downloaded lyric when a row of the lyrics list is tapped. The tap position
 * indexes two lists: trackFiles, which holds the file path under the "####" key, and lyricFiles,
 * which holds the artist shown as the title. LyricsLoader fills both lists in the same order, and
 * they must stay in step. The file's full text goes into an EditText inside a WPDialog, whose
 * buttons hand off to SaveLyricListener and CancelEditListener.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.util.TypedValue;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class LyricItemClickListener implements AdapterView.OnItemClickListener {
    final MeWantLyrics lyrics;

    LyricItemClickListener(MeWantLyrics lyrics) {
        super();
        this.lyrics = lyrics;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // Before a scan, or on the placeholder row, there is no file to open, so the tap is
        // ignored.
        if (this.lyrics.trackFiles == null || !this.lyrics.loaded) {
            return;
        }
        File mFile = new File((String) ((HashMap) this.lyrics.trackFiles.get(position)).get("####"));
        if (mFile.exists()) {
            try {
                FileInputStream mReader = new FileInputStream(mFile);
                // Reads the whole file in the platform default charset. A read error or a missing
                // artist entry falls into the catch, and no dialog appears.
                String mContent = IOUtils.toString(mReader);
                IOUtils.closeQuietly(mReader);
                WPDialog dialog = new WPDialog(this.lyrics);
                dialog.setTitle(((String) ((HashMap) this.lyrics.lyricFiles.get(position)).get("artist")).toUpperCase());
                EditText input = new EditText(this.lyrics.getApplicationContext());
                input.setText(mContent);
                // Transparent background and white text.
                input.setBackgroundColor(0);
                input.setTypeface(FontManager.regularTypeface);
                input.setPadding(0, 10, 0, 10);
                input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                input.setTextColor(Color.WHITE);
                input.setCursorVisible(true);
                dialog.setContent(input);
                dialog.setPositiveButton(R.string.save, new SaveLyricListener(this, input, mFile, position, dialog));
                dialog.setNegativeButton(R.string.cancel, new CancelEditListener(this, dialog));
                dialog.show();
            } catch (Exception ignored) {
            }
        }
    }
}
