/*
 * Lists the lyric files found on disk under the app's header, top bar and ad area. onCreate builds
 * the views, attaches an adapter and starts a loader that works on this activity and sets loaded
 * through markLoaded; item clicks and long clicks go to listeners built with this activity.
 * describeFile turns one file into an HTML summary of artist, track, path and size. The playback
 * service is bound on each resume and unbound on each pause.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *         Lyrics manager: lists the lyric files on disk.
 */
public class MeWantLyrics extends MediaActivity {
    private TextView smallHeader;
    private TextView largeHeader;
    private ListView lyricsList;
    LyricsAdapter lyricsAdapter;
    ArrayList lyricFiles;
    ArrayList trackFiles;
    HashMap trackMap;
    HashMap artistMap;
    boolean loaded = false;

    private final String trackKey = "track";
    private final String artistKey = "artist";
    /**
     * split treats this separator as a regular expression, in which # has no special meaning.
     */
    private final String separator = "####";
    private final String lyricsExtension = ".zpl";
    private int themeColor = ThemeColors.accentColor;


    static void markLoaded(MeWantLyrics lyrics) {
        lyrics.loaded = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_baseview);
        // Called after setContentView so that the parent can find the views of this layout.
        super.initTopBar();
        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldTypeface);
        smallHeader.setText(getString(R.string.lyrics_manager).toUpperCase());

        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.regularTypeface);
        largeHeader.setText(getString(R.string.track_lyrics).toLowerCase());


        super.initControlsAndAds();

        lyricsList = (ListView) findViewById(R.id.ListView01);


        lyricsList.setSelector(R.drawable.nothumb);
        lyricsList.setFadingEdgeLength(0);
        lyricsList.setDividerHeight(0);
        // Overscroll and friction are set here only from API level 14.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            lyricsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            lyricsList.setFriction(.0025f);
        }
        lyricsAdapter = new LyricsAdapter(this, (byte) 0);
        lyricsList.setAdapter(lyricsAdapter);


        // Constructing the loader starts it.
        new LyricsLoader(this);


        lyricsList.setOnItemLongClickListener(new LyricLongClickListener(this));

        lyricsList.setOnItemClickListener(new LyricItemClickListener(this));


    }

    /**
     * Example: "Song####Band.zpl" gives TRACK Song and ARTIST Band, with the text from the last
     * dot removed. A name without the separator, or an artist part without a dot, throws inside
     * the try and yields the error_reading_tags string instead.
     */
    final String describeFile(File file) {
        String message = null;
        try {
            // File names have the form "track####artist.ext", as LyricsLoader reads them.
            String tags[] = file.getName().split(separator);
            StringBuilder sb = new StringBuilder();
            sb.append("<br /><font color=\"grey\">").append("ARTIST: ").append("</font>").append(tags[1].substring(0, tags[1].lastIndexOf(".")));
            sb.append("<br /><font color=\"grey\">").append("TRACK: ").append("</font>").append(tags[0]);
            sb.append("<br />");
            sb.append("<br /><font color=\"grey\">").append("FILE PROPERTIES:").append("</font>");
            sb.append("<br /><font color=\"grey\">").append("PATH: ").append("</font>").append(file.getPath());
            // The size is formatted in short form for the device locale.
            String fSize = Formatter.formatShortFileSize(getApplicationContext(), file.length());
            sb.append("<br /><font color=\"grey\">").append("SIZE: ").append("</font>").append(fSize);
            message = sb.toString();
        } catch (Exception ex) {
            message = getString(R.string.error_reading_tags);
        }
        return message;
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = new Intent(this, PlaybackService.class);
        playbackConnection = new PlaybackServiceConnection5(this);
        startService(intent);
        bindService(intent, playbackConnection, 0);


        // The app's own top bar is shown only in fullscreen mode; otherwise it is hidden along
        // with the fullscreen flag.
        if (prefs.getBoolean("fullscreen_check", true)) {
            findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);//layout topbar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            findViewById(R.id.LinearLayout02).setVisibility(View.GONE);//layout topbar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        // Recolors the volume text when the accent has changed since this activity was built.
        if (themeColor != ThemeColors.accentColor) {

            themeColor = ThemeColors.accentColor;
            volumeText.setTextColor(themeColor);

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Ignores the error thrown when the connection is not bound.
        try {
            unbindService(playbackConnection);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {

        // The adapter is detached before the view tree is recycled.
        lyricsList.setAdapter(null);
        MusicInfoUtils.recycleView(this.findViewById(android.R.id.content));
        super.onDestroy();
    }


}
