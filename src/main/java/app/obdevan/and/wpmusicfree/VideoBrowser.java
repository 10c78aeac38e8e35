/*
 * Lists videos on a three-page pivot, each page a ListView backed by a VideoAdapter: the first has
 * no folder path, and the other two take folder paths read from preferences. onCreate builds the
 * pivot headers, the top bar and the three lists once. Each onResume binds PlaybackService,
 * applies the fullscreen preference and rebuilds all three adapters through bindList. onPause
 * pauses adapter images and unbinds the service, and onDestroy releases the adapters and detaches
 * them from the lists.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class VideoBrowser extends MediaActivity {
    private ListView allList, musicList, moviesList;

    private WPPivotControl pivot;
    /**
     * Remembers the accent color last applied, so onResume recolors volumeText only when the theme
     * color has changed since then.
     */
    private int textColor = ThemeColors.accentColor;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_tri_pivot);
        pivot = (WPPivotControl) this.findViewById(R.id.mPivot);

        pivot.setHeader(0, getString(R.string.all)).setHeader(1, getString(R.string.music)).setHeader(2, getString(R.string.movies));
        super.initTopBar();
        final TextView headerText = (TextView) this.findViewById(R.id.TextView_small_header);
        headerText.setTypeface(FontManager.boldTypeface);
        headerText.setText(getString(R.string.videos).toUpperCase());
        super.initControlsAndAds();

        /* Configure layouts */
        allList = ((ListView) this.findViewById(R.id.lay0));
        allList.setDividerHeight(0);
        allList.setSelector(R.drawable.nothumb);

        musicList = ((ListView) this.findViewById(R.id.lay1));
        musicList.setDividerHeight(0);
        musicList.setSelector(R.drawable.nothumb);

        moviesList = ((ListView) this.findViewById(R.id.lay2));
        moviesList.setDividerHeight(0);
        moviesList.setSelector(R.drawable.nothumb);
        // These list settings are applied only on API level 14 or newer; a low friction value
        // makes flings run longer before stopping.
        if (Build.VERSION.SDK_INT >= 14) {
            allList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            allList.setFriction(0.0025f);
            musicList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            musicList.setFriction(0.0025f);
            moviesList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            moviesList.setFriction(0.0025f);
        }
    }

    /**
     * Releases the list's previous adapter before attaching a new one. On the first call the list
     * has no adapter, so the release throws and the empty catch absorbs it.
     */
    private void bindList(ListView lv, String paths) {
        try {
            ((VideoAdapter) lv.getAdapter()).release();
        } catch (Exception e) {

        }
        lv.setAdapter(new VideoAdapter(this, paths, lv));
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Only stores the new intent so later getIntent calls see it; nothing in this class
        // reloads the lists here.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Intent i = new Intent(this, PlaybackService.class);
        // A fresh connection is made on every resume to pair with the unbind in onPause. Binding
        // uses flags 0, which does not create the service, so startService runs first.
        playbackConnection = new VideoBrowserConnection(this);
        startService(i);
        bindService(i, playbackConnection, 0);

        // The preference defaults to true. Each branch adds one window flag and clears the other,
        // so switching the setting back and forth takes effect on the next resume.
        if (prefs.getBoolean("fullscreen_check", true)) {
            findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Example: if the accent changed while this screen was paused, the two values differ, so
        // the field is updated and the volume text is recolored once.
        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }

        // Adapters are recreated on every resume, so the lists reload each time the screen
        // returns. The path defaults apply when the preferences are unset.
        bindList(allList, null);
        bindList(musicList, prefs.getString("editmusic0", "/Videos/music"));
        bindList(moviesList, prefs.getString("editmovies0", "/Videos/movies"));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            ((VideoAdapter) allList.getAdapter()).pauseImages();
            ((VideoAdapter) musicList.getAdapter()).pauseImages();
            ((VideoAdapter) moviesList.getAdapter()).pauseImages();
        } catch (Exception e) {
        }

        try {
            // Unbinding a connection that is not bound throws; the catch ignores that.
            unbindService(playbackConnection);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            ((VideoAdapter) allList.getAdapter()).release();
            ((VideoAdapter) musicList.getAdapter()).release();
            ((VideoAdapter) moviesList.getAdapter()).release();
            // Adapters are detached only after their release calls succeed.
            allList.setAdapter(null);
            musicList.setAdapter(null);
            moviesList.setAdapter(null);
        } catch (Exception e) {
        }

        MusicInfoUtils.recycleView(findViewById(android.R.id.content));

        super.onDestroy();
    }
}
