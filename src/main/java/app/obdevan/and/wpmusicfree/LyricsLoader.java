/*
 * Rebuilds the lyric lists of MeWantLyrics from the files in the lyrics folder, then refreshes the
 * adapter. All the work happens in the constructor, so creating an instance is the whole call, and
 * lyricsAdapter must already exist.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

final class LyricsLoader {
    final MeWantLyrics lyrics;

    LyricsLoader(MeWantLyrics lyrics) {
        super();
        this.lyrics = lyrics;
        File[] lyricsFiles;
        File lyrDir;
        // Uses the zplayer lyr folder on external storage when it is mounted, and otherwise the
        // app cache directory. The folder is created if it is missing.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            lyrDir = new File(Environment.getExternalStorageDirectory(), "/data/zplayer/lyr");
        } else {
            lyrDir = this.lyrics.getCacheDir();
        }
        if (!lyrDir.exists()) {
            lyrDir.mkdirs();
        }
        lyricsFiles = lyrDir.listFiles();
        // listFiles returns null on an I/O error, and the empty array used instead yields empty
        // lists.
        if (lyricsFiles == null) {
            lyricsFiles = new File[0];
        }
        // File sorts by path, so rows come out in file-name order, and file names begin with the
        // track.
        Arrays.sort(lyricsFiles);
        this.lyrics.lyricFiles = new ArrayList<>();
        this.lyrics.trackFiles = new ArrayList<>();
        for (int i = 0; i < lyricsFiles.length; ++i) {
            if (lyricsFiles[i].isFile()) {
                try {
                    String filename = lyricsFiles[i].getName();
                    if (filename.contains("####")) {
                        if (filename.endsWith(".zpl")) {
                            this.lyrics.trackMap = new HashMap<>();
                            // Names take the form track####artist.zpl. For example,
                            // "Song####Band.zpl" splits into Song and Band.zpl, giving track Song
                            // and artist Band. With a second separator, part 1 holds no .zpl, so
                            // substring throws and the file is skipped.
                            this.lyrics.trackMap.put("artist", filename.split("####")[1].substring(0, filename.split("####")[1].indexOf(".zpl")));
                            this.lyrics.trackMap.put("track", filename.split("####")[0]);
                            this.lyrics.lyricFiles.add(this.lyrics.trackMap);
                            this.lyrics.artistMap = new HashMap<>();
                            this.lyrics.artistMap.put("####", lyricsFiles[i].getPath());
                            this.lyrics.trackFiles.add(this.lyrics.artistMap);
                            MeWantLyrics.markLoaded(this.lyrics);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        this.lyrics.lyricsAdapter.notifyDataSetChanged();
    }
}
