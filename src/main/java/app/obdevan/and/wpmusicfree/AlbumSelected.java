/*
 * Lists the songs of one album on the first page of a two-page pivot. onCreate queries the
 * device's audio table, by album key when one is given and otherwise by album and artist name,
 * with rows ordered by track. When the query returns rows, it attaches the song adapter and starts
 * ReviewLoadTask; an extra album lookup runs only if the "otherdata_check" preference is on. A tap
 * plays the album from the tapped row and opens the player. A long press opens a per-song menu.
 * The shared cursor serves the adapter and both click handlers, and it is closed only in
 * onDestroy.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class AlbumSelected extends MediaActivity implements OnClickListener,
        OnLongClickListener {

    WPPivotControl pivot;
    private ListView songList;
    ListView albumList;
    AlbumSongsAdapter2 songAdapter;
    String albumName;
    String artistName;
    /**
     * Projection order is _id, album, album_id, artist, title; the column indexes 0, 2 and 4 used
     * in this class depend on that order.
     */
    Cursor cursor;
    String albumKey;
    private ProgL progressBar;
    int albumId;
    ViewArtLoader nowPlayingController;
    TextView headerText;
    View contentView;
    /**
     * Registered only through registerObserver and unregistered in onDestroy.
     */
    ContentObserver mediaObserver;

    private ReviewLoadTask songLoader;
    private AlbumArtTask2 otherDataLoader;
    final CoverArtGenerator lock = new CoverArtGenerator();
    /**
     * Its pending callbacks are removed and the field is nulled in onDestroy, so nothing may post
     * to it after that.
     */
    Handler uiHandler = new Handler();
    private int textColor = ThemeColors.accentColor;

    /**
     * Watches the whole external audio table, including descendant URIs. Nothing happens while
     * mediaObserver is still null.
     */
    public final void registerObserver() {
        if (mediaObserver != null) {
            this.getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                    mediaObserver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_dual_pivot);
        Bundle extras = getIntent().getExtras();
        albumName = extras.getString("album");
        artistName = extras.getString("artist");
        this.albumKey = extras.getString("albumkey");
        contentView = this.findViewById(android.R.id.content);
        progressBar = (ProgL) this.findViewById(R.id.loadingbar);
        progressBar.setTint(ThemeColors.accentColor);
        progressBar.hide();
        pivot = (WPPivotControl) this.findViewById(R.id.mPivot);
        // The second pivot page gets an empty header.
        pivot.setHeader(0, getString(R.string.songs)).setHeader(1, "");
        pivot.currentList();
        super.initTopBar();
        headerText = (TextView) this.findViewById(R.id.TextView_small_header);
        headerText.setTypeface(FontManager.boldTypeface);
        headerText.setText(albumName.toUpperCase());
        songList = (ListView) this.findViewById(R.id.lay1);
        songList.setSelector(R.drawable.nothumb);

        albumList = (ListView) this.findViewById(R.id.lay2);
        albumList.setSelector(R.drawable.nothumb);

        if (android.os.Build.VERSION.SDK_INT >= 14) {
            albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            albumList.setFriction(0.0025f);
            songList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            songList.setFriction(0.0025f);
        }

        nowPlayingController = new ViewArtLoader(this, true);
        nowPlayingController.dither = true;
        // The preference defaults to true; when it is off, otherDataLoader stays null and
        // onDestroy skips cancelling it.
        if (prefs.getBoolean("otherdata_check", true)) {
            otherDataLoader = new AlbumArtTask2(this);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                otherDataLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                otherDataLoader.execute();
            }
        }
        super.initControlsAndAds();
        // The album key is passed as a bound argument. The fallback builds the selection text
        // itself and doubles each single quote, so an album named Don't becomes 'Don''t'.
        if (albumKey != null) {
            cursor = this.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[] {"_id", "album", "album_id",
                                    "artist", "title"},
                            "album_key=?", new String[] {albumKey}, "track");
        } else {
            cursor = this
                    .getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[] {"_id", "album", "album_id",
                                    "artist", "title"},
                            "album = '"
                                    + albumName.replaceAll("\'", "\'\'")
                                    + "' AND artist = '"
                                    + artistName.replaceAll("\'", "\'\'")
                                    + "'", null, "track");
        }
        // With no matching rows, no adapter or loader is created and the song list stays empty.
        // Otherwise albumId is read from column 2 of the first row.
        if (cursor.moveToFirst()) {
            albumId = cursor.getInt(2);
            songAdapter = new AlbumSongsAdapter2(this);
            songList.setAdapter(songAdapter);

            songLoader = new ReviewLoadTask(this);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                songLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                songLoader.execute();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The service intent is built from the application context.
        Intent i = new Intent(this.getApplicationContext(),
                PlaybackService.class);
        this.playbackConnection = new PlayerServiceConnection(this);
        startService(i);
        bindService(i, playbackConnection, 0);
        if (prefs.getBoolean("fullscreen_check", true)) {
            this.findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            this.findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            this.volumeText.setTextColor(textColor);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            this.unbindService(this.playbackConnection);
        } catch (Exception e) {

        }
        if (this.nowPlayingController != null) {
            // The artwork cache is cleared each time the screen leaves the foreground.
            this.nowPlayingController.clearCache();
        }

    }

    @Override
    public void onDestroy() {
        // The observer is unregistered and the handler callbacks are dropped before the cursor is
        // closed. The adapters are then detached and the background loaders cancelled.
        if (mediaObserver != null) {
            this.getContentResolver().unregisterContentObserver(mediaObserver);
        }
        mediaObserver = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        songList.setAdapter(null);
        albumList.setAdapter(null);

        if (this.nowPlayingController != null) {
            nowPlayingController.release();
            nowPlayingController = null;
        }
        if (this.songLoader != null) {
            songLoader.cancel(true);
        }
        if (this.otherDataLoader != null) {
            otherDataLoader.cancel(true);
        }
        MusicInfoUtils.recycleView(this.contentView);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            // The view tag holds the cursor row. Going through String.valueOf accepts either an
            // Integer or a String tag. Any exception, such as a non-numeric tag, is discarded, and
            // the player is then not opened.
            PlaylistHelper.playFromPosition(this.playbackService, cursor,
                    Integer.valueOf(String.valueOf(v.getTag())));
            this.startActivity(new Intent(this.getApplicationContext(),
                    PlayerActivity.class));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Unlike onClick, this casts the tag straight to Integer, so the tag must be an Integer
        // here. The cursor is moved to that row before the title (column 4) and id (column 0) are
        // read.
        cursor.moveToPosition((Integer) v.getTag());
        ThemedAlertBuilder songAlertBuilder;
        // Before Honeycomb the builder is created with the single-argument constructor.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            songAlertBuilder = new ThemedAlertBuilder(this);
        }else{
             songAlertBuilder = new ThemedAlertBuilder(this, (byte) 0);
        }
        String title = cursor.getString(4);
        songAlertBuilder.setTitle(title);
        // setItems reports the chosen position, so reordering this array changes which action each
        // position maps to in AlbumSongMenuListener.
        String[] items = new String[]{getString(R.string.play_next), getString(R.string.add_to_now_playing),
                getString(R.string.web_search), getString(R.string.set_as_ringtone), getString(R.string.add_to_playlist_), 
                getString(R.string.delete_), getString(R.string.edit), getString(R.string.info)};
        int soundId = cursor.getInt(0);
        songAlertBuilder.setItems(items, new AlbumSongMenuListener(this, soundId, v, title)); 
        songAlertBuilder.show();
        // Returning true consumes the long press, so no click is also delivered.
        return true;
    }

    // Returns the id of the playlist with the given name, or -1 if there is none.
    static int getPlaylistId(AlbumSelected selected, String name) {
        Cursor playlistCursor = selected.getContentResolver()
                .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[] {"_id"}, "name=?", new String[] {name},
                        "name");
        int id = -1;
        // A null cursor or no match gives -1. When several playlists share the name, the id of the
        // first row is used.
        if (playlistCursor != null) {
            playlistCursor.moveToFirst();
            if (!playlistCursor.isAfterLast()) {
                id = playlistCursor.getInt(0);
            }
            playlistCursor.close();
        }
        return id;
    }
}
