/*
 * Shows one artist, named by the "artist" intent extra, on a four-page pivot: albums, songs,
 * biography and similar artists. onCreate sets up the four lists, attaches the album and track
 * adapters, and starts background tasks for the biography, the artist image (only when the
 * "otherdata_check" preference is on), similar artists and remote albums; each task receives this
 * activity. onResume binds to PlaybackService with a new connection and applies the fullscreen
 * preference, and onPause unbinds and clears the image caches. onDestroy cancels the tasks,
 * detaches every adapter and only then releases the album and track adapters.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

/**
 * The API calls made only behind SDK_INT checks (executeOnExecutor, setOverScrollMode,
 * setFriction) would otherwise raise lint errors at this class's minimum level.
 */
@SuppressLint("NewApi")
public class ArtistSelected extends MediaActivity implements
        AdapterView.OnItemClickListener {

    private ListView songsList, albumsList;

    private WPPivotControl pivotControl;
    private TextView header;

    ViewArtLoader mediaLoader;
    PlainImageLoader plainLoader;
    ImageLoader2 imageLoader;

    int headerOffset;
    String artistName = "", albumTitle = "", genreName = "";
    boolean ready = false;
    Boolean showAlbums = true, showSongs = true;
    private RemoteAlbumsTask remoteAlbumsTask;
    private ArtistBiographyTask2 bioTask;
    private ArtistImageTask2 artistImageTask;
    private SimilarArtistsTask similarTask;
    View rootView;
    TabPage[] pages;

    /**
     * Fixed at 11 slots; onDestroy drops the array, so anything writing into it after destruction
     * finds null.
     */
    String[] similarArtists = new String[11];
    ContentResolver contentResolver;

    /**
     * Field initializers run when the activity is constructed, before onCreate, so each listener
     * receives an activity whose views are not yet looked up.
     */
    final View.OnClickListener albumTabClick = new RemoteAlbumClickListener(this);

    final View.OnClickListener songTabClick = new MetaContainerClickListener(this);
    boolean bioVisible = false;
    final View.OnClickListener bioTabClick = new LoadMoreClickListener(this);

    final View.OnClickListener similarTabClick = new AlbumClickListener(this);
    ListView bioList;
    GridView similarGrid;
    int artworkSize;

    AlbumsAdapter2 albumsAdapter;
    ArtistTracksAdapter songsAdapter;
    View.OnClickListener clickHandler;
    /**
     * Snapshot of the accent colour; onResume compares it with the current value to notice a theme
     * change made while this screen was in the background.
     */
    private int textColor = ThemeColors.accentColor;

    // Similar artists page, filled by RemoteAlbumsTask.
    SimilarArtistsAdapter similarAdapter;
    boolean similarLoading = true;
    // Biography page, filled by ArtistBiographyTask2.
    ArtistBiographyAdapter2 bioAdapter;
    String biography;
    String artistAlias;
    boolean bioLoading = true;
    // Related (online) albums listed after the library albums; SimilarArtistsTask loads them into
    // pages.
    boolean showRelated = true, relatedLoaded = false, loadingMore = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = getContentResolver();
        setContentView(R.layout.scrollpaneartist_selected);
        // Requires an extras bundle on the intent; getExtras() returns null without one, and this
        // line would then throw.
        artistName = getIntent().getExtras().getString("artist");
        this.pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
        // setHeader returns the control, so the calls chain; indexes 0 to 3 line up with the views
        // lay0 to lay3 found below.
        this.pivotControl.setHeader(0, getString(R.string.albums))
                .setHeader(1, getString(R.string.songs)).setHeader(2, getString(R.string.bio))
                .setHeader(3, getString(R.string.similar));
        rootView = findViewById(android.R.id.content);

        // 30 dp converted to whole pixels, e.g. 60 px at density 2.0; the cast truncates any
        // fraction.
        headerOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        super.initTopBar();
        header = (TextView) findViewById(R.id.TextView_small_header);
        header.setTypeface(FontManager.boldTypeface);
        header.setText(artistName.toUpperCase( ));

        albumsList = (ListView) findViewById(R.id.lay0);
        albumsList.setDividerHeight(0);
        albumsList.setSelector(R.drawable.nothumb);
        songsList = (ListView) findViewById(R.id.lay1);
        songsList.setDividerHeight(0);
        songsList.setSelector(R.drawable.nothumb);
        bioList = (ListView) findViewById(R.id.lay2);
        bioList.setDividerHeight(0);
        bioList.setSelector(R.drawable.nothumb);
        // Two dp of gap between similar-artist cells, both across and down.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        similarGrid = (GridView) findViewById(R.id.lay3);
        similarGrid.setSelector(R.drawable.nothumb);
        similarGrid.setHorizontalSpacing(padding);
        similarGrid.setVerticalSpacing(padding);

        clickHandler = new PlayAllClickListener2(this);
        // Both overscroll mode and friction are set only on API 14 and up; the friction is far
        // below the platform default, so flings travel much further.
        if (Build.VERSION.SDK_INT >= 14) {
            bioList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            bioList.setFriction(0.0025f);

            songsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            songsList.setFriction(0.0025f);

            albumsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            albumsList.setFriction(0.0025f);

            similarGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            similarGrid.setFriction(0.0025f);

        }
        // Artwork edge in pixels: 120 dp is 180 px at density 1.5.
        artworkSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        mediaLoader = new ViewArtLoader(this, true);
        mediaLoader.sampleSize = 1;
        mediaLoader.dither = true;

        imageLoader = new ImageLoader2(getApplicationContext());

        albumsAdapter = new AlbumsAdapter2(this, artistName);
        albumsList.setAdapter(albumsAdapter);
            //prepare songs list
            songsAdapter = new ArtistTracksAdapter(this, artistName);
            songsList.setAdapter(songsAdapter);
            songsList.setOnItemClickListener(new TrackItemClickListener(this));
            songsList.setOnItemLongClickListener(new TrackItemLongClickListener(this));
        
        // From API 11, plain execute() runs tasks one after another, so the thread-pool executor
        // lets the biography load alongside the other tasks.
        bioTask = new ArtistBiographyTask2(this);
        if (Build.VERSION.SDK_INT >= 11)
            bioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            bioTask.execute();
        // The preference defaults to on; when it is off, artistImageTask stays null, which
        // onDestroy checks before cancelling.
        if (prefs.getBoolean("otherdata_check", true)) {
            artistImageTask = new ArtistImageTask2(this);
            if (Build.VERSION.SDK_INT >= 11)
                artistImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                artistImageTask.execute();
        }
        similarTask = new SimilarArtistsTask(this);
        // This task uses plain execute(), so on API 11 and up it waits its turn on the serial
        // executor instead of joining the thread pool.
        similarTask.execute();
        remoteAlbumsTask = new RemoteAlbumsTask(this);
        if (Build.VERSION.SDK_INT >= 11)
            remoteAlbumsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            remoteAlbumsTask.execute();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag 0 means bindService does not create the service itself, so startService runs first
        // to make sure it is running and the bind can connect.
        Intent serviceIntent = new Intent(getApplicationContext(),
                PlaybackService.class);
        playbackConnection = new PlaybackConnectionArtist(this);
        startService(serviceIntent);
        bindService(serviceIntent, playbackConnection, 0);

        // Fullscreen defaults to on; the two window flags are set and cleared as a pair so
        // switching the preference overrides the previous state in either direction.
        if (prefs.getBoolean("fullscreen_check", true)) {
            findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(
                    (WindowManager.LayoutParams.FLAG_FULLSCREEN));
        }
        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }
    }

    // returns the id of the playlist with the given name, or -1 if there is none
    int getPlaylistId(String name) {
        // Looks up the external playlist whose name matches exactly; if several share the name,
        // the first row of the name-sorted result is used.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name=?",
                new String[]{name}, "name");
        int id = -1;
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so id stays -1;
            // a null cursor also yields -1.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    // A tap on the related-albums header while nothing is loading drops the section.
    final void removeLoadMore() {
        showRelated = false;
    }

    // Shows the service's current track in the top bar once the service is bound.
    final void refreshViews() {
        // Both checks are needed: playbackService is null until the connection binds, and a bound
        // but unprepared service has no current track.
        if (playbackService != null && PlaybackService.isPrepared()) {
            trackProgress.setText(playbackService.getCurrentTitle());
            trackTitleText.setText(playbackService.getCurrentArtist());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // unbindService throws if the connection was never bound, for example when the service
        // never connected; that case is ignored.
        try {
            unbindService(playbackConnection);
        } catch (Exception e) {
            // media service connection was not started
        }

        // Caches are cleared on every pause, so images are decoded again after the screen comes
        // back.
        mediaLoader.clearCache();
        imageLoader.clearMemory();
        if (plainLoader != null)
            plainLoader.clearMemory();
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled with interruption so their work stops once the activity is gone.
        if (similarTask != null)
            similarTask.cancel(true);

        // Lists are detached before the adapters are released below, so no list asks a released
        // adapter for a row.
        albumsList.setAdapter(null);
        songsList.setAdapter(null);
        similarGrid.setAdapter(null);
        bioList.setAdapter(null);

        similarArtists = null;

        if (remoteAlbumsTask != null)
            remoteAlbumsTask.cancel(true);
        if (bioTask != null)
            bioTask.cancel(true);

        if (artistImageTask != null)
            artistImageTask.cancel(true);

        if (albumsAdapter != null) {
            albumsAdapter.release();
            albumsAdapter = null;
        }

        if (plainLoader != null) {
            plainLoader.destroy();
            plainLoader = null;
        }
        if (songsAdapter != null) {
            songsAdapter.release();
            songsAdapter = null;
        }

        MusicInfoUtils.recycleView(this.rootView);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        try {
            if (playbackService.queueArtist(artistName, position))
                startActivity(new Intent(getApplicationContext(),
                        PlayerActivity.class));
        } catch (Exception e) {
            // Fail silently!
        }
    }
}
