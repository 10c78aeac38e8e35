/*
 * Builds the home screen: a horizontally scrolling panorama with menu entries, lists of albums,
 * and a picture switcher that shows the last artist or the art of the playing album. onCreate
 * reads the theme and preferences, picks a layout by whether playback history exists, wires views
 * and listeners, and starts three background threads. Helper classes receive this activity and use
 * its package-private fields and static helpers. onResume binds to PlaybackService and reapplies
 * the theme and window flags, onPause stops timers and loaders and unbinds, and onDestroy releases
 * caches, cursors and adapters. When external storage is not mounted, only an error card is set
 * up.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taltelio.android.wp7ui.widget.WPPanorama;

import java.io.File;

/**
 *         Application home screen.
 */
public class MainHome extends Activity implements ViewSwitcher.ViewFactory { // implements
                                                                // makeView
    private final int requestCode = 42;
    // The horizontally scrolling panel
    WPPanorama panorama;
    /**
     * Read from the HIST_Exists preference in onCreate; it picks the history or no-history layout
     * and decides whether the track-info switcher is set up.
     */
    Boolean historyExists = false;
    /**
     * True when any LASTFM_USER_KEY string is stored, whatever its content.
     */
    Boolean lastfmLoggedIn = false;
    /**
     * Default for the LASTARTIST preference; onCreate compares the loaded artist to this exact
     * String object to choose between the artist and library views.
     */
    private final String libraryLabel = "My library";
    // Handles media eject events.
    private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver3(this);
    /**
     * Set when the top control bar slides in on a volume key, and cleared through
     * clearVolumeVisible.
     */
    boolean volumeVisible = false;
    private AudioManager audioManager;
    LinearLayout topControlBar;
    SharedPreferences prefs;
    /**
     * The three loader threads are built with the activity and started once, near the end of
     * onCreate, in the order artist, album, history; a Thread cannot be started twice.
     */
    private Thread historyThread = new Thread(new AlbumHistorySetter(this));
    private Thread albumThread = new Thread(new RecentAdapterSetter(this));
    private Thread artistThread = new Thread(new AlbumGridSetter(this));
    /**
     * Artist shown under the picture switcher, loaded from LASTARTIST with libraryLabel as the
     * fallback.
     */
    String lastArtist = "";
    ArtLoadManager playbackReceiver = new ArtLoadManager(this);
    TextView trackTime;
    TextSwitcher trackInfoSwitcher;
    PlaybackService playbackService;
    ServiceConnection playbackConnection;
    TextView progressText;
    TextView topTrackTitle;
    private TextView volumeText;
    TextView historyTrackName;
    private TextView musicButton;
    private TextView videosButton;
    private TextView podcastsButton;
    private TextView radioButton;
    private TextView chartsButton;
    private TextView settingsButton;
    View.OnClickListener pageClickListener;
    View.OnClickListener playClickListener = new AlbumTileClickListener(this);
    View.OnClickListener skipClickListener = new ArtistTagClickListener(this);
    View.OnLongClickListener longClickListener = new AlbumTileLongClickListener(this);
    final String[] historyColumns = {
            "DISTINCT album_id",
            "album",
            "album_id",
            "album_key"
    };
    final String[] albumColumns = {
            "_id",
            "album",
            "album_key",
            "artist"
    };
    HistoryAdapter albumArtLoader;
    RecentlyAddedAdapter artListCache;
    /**
     * Set by bindControls once the three playback buttons have listeners.
     */
    Boolean controlsBound = false;
    private View topControl;
    FFButton skipForwardButton;
    FRButton skipBackButton;
    PlayPauseButton playPauseButton;
    Boolean showImages = true;
    // Shows the album art of the history
    ImageSwitcher pictureSwitcher;
    NowPlayingTimer progressTimer;
    private WP7BarIntegrator mediaScanner;
    private BlurredBackgroundTask albumIdLoader;
    // size of two different images - small is for thumbnails
    // large is for the album artwork
    private int smallImageSize;
    int largeImageSize;
    int[] recentAlbumIds;
    //thumbnail loader
    HomeAlbumArtLoader thumbnailLoader;
    private ArtworkLoader artworkCache;
    String pendingArtist = "";
    ExtraInfoTask pendingAlbumTask;
    private AlbumArtTask3 pendingLoad;
    /**
     * Accent color captured when the activity object is built; onResume compares it with the
     * current ThemeColors.accentColor and recolors the volume text after a theme change.
     */
    private int themeColor = ThemeColors.accentColor;
    ListView newList;
    ListView historyList;
    ListView xtrasList;
    HomeTileAdapter libraryAdapter;
    // True when the activity was paused without finishing.
    boolean keepAlive = false;
    // Album id whose art is shown; -20 until the first one is loaded.
    int lastAlbumId = -20;

    /**
     * onKeyDown cancels and restarts this timer on each volume press while the bar is visible, so
     * its countdown always begins at the latest press.
     */
    final SlideOutTimer2 volumeHideTimer = new SlideOutTimer2(this);
    final BroadcastReceiver ejectReceiver = new PlaybackReceiver(this);

    /**
     * Static helpers such as this one take the activity as a parameter and reset one of its
     * fields.
     */
    static void clearConnection(MainHome home) {
        home.playbackConnection = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper is created on the first start only and reused; restore runs on every start,
        // including a return from the background.
        if (mediaScanner == null)
            mediaScanner = new WP7BarIntegrator(getApplicationContext());
        mediaScanner.restore();
    }

    static void clearVolumeVisible(MainHome home) {
        home.volumeVisible = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below needs mounted external storage; otherwise only the error card is shown
        // and every view field stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


            // The stored colors go into ThemeColors before any view is set up, so that code below
            // reading ThemeColors.accentColor, such as the volume text, gets the saved accent.
            int colorData = prefs.getInt("themecolor", com.taltelio.android.wp7ui.AccentPalette.BLUE);
            ThemeColors.accentColor = colorData;
            ThemeColors.whiteColor = prefs.getInt("themeforecolor", android.graphics.Color.WHITE);
            com.taltelio.android.wp7ui.AccentPalette.setAccentColor(colorData);

            FontManager.initFonts(getApplicationContext());

            // Skip the home screen when the user chose to hide it.
            if (prefs.getBoolean("hide_home", false)) {
                startActivity(new Intent(getApplicationContext(), Main.class));
                finish();
            } else {
                // Listen for media eject.
                IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
                // A filter without a data scheme does not match intents that carry a file URI, so
                // the file scheme is required; the wildcard authority accepts any host part.
                mediaFilter.addDataScheme("file");
                mediaFilter.addDataAuthority("*", null);
                // Registered only on this branch; onDestroy wraps the unregister in a try because
                // the hide_home and no-storage paths never register it.
                registerReceiver(mediaEjectReceiver, mediaFilter);
                // Volume keys on this screen adjust the music stream even when nothing is playing.
                setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
                historyExists = prefs.getBoolean("HIST_Exists", false);
                lastfmLoggedIn = prefs.getString("LASTFM_USER_KEY", null) != null;
                // Both layouts must supply every id looked up below except the track-info
                // switcher, which is used only when history exists.
                if (!historyExists) {
                    setContentView(R.layout.home_nohistory);
                } else {
                    setContentView(R.layout.new_home);
                }
                // Album image sizes in pixels.
                largeImageSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics()));
                smallImageSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics()));

                // Initializes the ad view
                ((AdView) findViewById(R.id.adView))
                        .loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
                // Picture loader - thumbnail loader.
                thumbnailLoader = new HomeAlbumArtLoader(this, smallImageSize, largeImageSize);
                thumbnailLoader.useLargeSize = true;
                artworkCache = new ArtworkLoader(this, smallImageSize);
                // This is the touch view
                findViewById(R.id.blank).setOnTouchListener(new TimerResetTouchListener(this));
                // The settings button is hidden on this screen.
                findViewById(R.id.settingsbutton).setVisibility(View.GONE);
                // get panorama and set style
                panorama = (WPPanorama) findViewById(R.id.horizontal_mainpanel);
                // 110 dp in pixels, truncated by the cast; at a density of 1.5 this gives 165.
                int header_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
                panorama.setTitleTextSize((float) header_size);

                // Audio manager for the volume keys.
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);

                topControl = findViewById(R.id.topcon);

                topControl.setOnTouchListener(new ConsumeTouchListener(this));
                // Initialize track controllers and set typeface
                playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
                skipForwardButton = (FFButton) findViewById(R.id.topbar_skipf);
                skipBackButton = (FRButton) findViewById(R.id.topbar_skipb);
                progressText = (TopTrackTitle) findViewById(R.id.topbar_trackprog);
                topTrackTitle = (TextView) findViewById(R.id.topbar_tracktitle);
                topTrackTitle.setTypeface(FontManager.regularTypeface);
                volumeText = (TextView) findViewById(R.id.topbar_volumetext);
                volumeText.setTypeface(FontManager.regularTypeface);
                volumeText.setTextColor(ThemeColors.accentColor);

                // prepare and init the history view with all the animations and style
                trackTime = (TextView) findViewById(R.id.TextView_history_tracktime);
                trackTime.setTextColor(Color.WHITE);
                trackTime.setTypeface(FontManager.headerTypeface);
                trackTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
                trackTime.setSingleLine(true);

                historyTrackName = (TextView) findViewById(R.id.TextView_history_trackname);
                historyTrackName.setTypeface(FontManager.boldTypeface);
                historyTrackName.setMaxLines(11);
                historyTrackName.setEllipsize(TextUtils.TruncateAt.END);

                pictureSwitcher = (ImageSwitcher) findViewById(R.id.ImageView_history_picture);
                pictureSwitcher.setFactory(this);

                // The same fade-in and fade-out pair is used for album art changes and track info
                // changes.
                pictureSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in));
                pictureSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_out));
                // The track-info switcher exists only in the history layout, so the field stays
                // null otherwise and any use of it must check for null.
                if (historyExists) {
                    //animation to use for switcher

                    trackInfoSwitcher = (TextSwitcher) findViewById(R.id.trackinfo);
                    trackInfoSwitcher.setFactory(new HomeTextViewFactory(this));

                    Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                    Animation out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

                    trackInfoSwitcher.setInAnimation(in);
                    trackInfoSwitcher.setOutAnimation(out);
                }

                // Connect the menu entries and set their typeface and text
                musicButton = (TextView) findViewById(R.id.TextView_music_choose);
                musicButton.setTypeface(FontManager.regularTypeface);
                musicButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                musicButton.setText(R.string.music);
                musicButton.setOnClickListener(new OpenMainListener(this));
                //
                videosButton = (TextView) findViewById(R.id.TextView_videos_choose);
                videosButton.setTypeface(FontManager.regularTypeface);
                videosButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                videosButton.setText(R.string.videos);
                videosButton.setOnClickListener(new OpenVideoBrowserListener(this));

                // radio
                radioButton = (TextView) findViewById(R.id.TextView_music_radio);
                radioButton.setTypeface(FontManager.regularTypeface);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                radioButton.setText(R.string.radio);
                // Radio is hidden below API level 8 but still receives its click listener.
                if (android.os.Build.VERSION.SDK_INT < 8) {
                    radioButton.setVisibility(View.GONE);
                }
                radioButton.setOnClickListener(new OpenRadioBrowserListener(this));
                //Charts
                chartsButton = (TextView) findViewById(R.id.TextView_cloud_choose);
                chartsButton.setTypeface(FontManager.regularTypeface);
                chartsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                chartsButton.setText(R.string.charts);
                chartsButton.setOnClickListener(new OpenMoreListener(this));

                //Podcasts
                podcastsButton = (TextView) findViewById(R.id.TextView_podcasts_choose);
                podcastsButton.setTypeface(FontManager.regularTypeface);
                podcastsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                podcastsButton.setText(R.string.podcasts);
                podcastsButton.setOnClickListener(new OpenPodcastsListener(this));

                //initialize settings
                settingsButton = (TextView) findViewById(R.id.TextView_plus);
                settingsButton.setTypeface(FontManager.regularTypeface);
                settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                settingsButton.setTextColor(Color.WHITE);
                // The settings label is lower-cased using the default locale.
                settingsButton.setText(getString(R.string.settings).toLowerCase());
                settingsButton.setOnClickListener(new OpenSettingsListener(this));

                //initialize the history list

                historyList = (ListView) findViewById(R.id.ListView_history);
                historyList.setSelector(R.drawable.nothumb);
                historyList.setDividerHeight(0);

                // initialize the new list
                newList = (ListView) findViewById(R.id.ListView_new);
                newList.setSelector(R.drawable.nothumb);
                newList.setDividerHeight(0);

                // initialize the xtras list
                xtrasList = (ListView) findViewById(R.id.ListView_xtras);
                xtrasList.setSelector(R.drawable.nothumb);
                xtrasList.setDividerHeight(0);

                // setOverScrollMode and setFriction are used only from API level 11, so older
                // versions keep the platform defaults; the low friction makes flings travel
                // further.
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    /** Disable overscroll */
                    newList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    newList.setFriction(.0025f);


                    historyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    historyList.setFriction(.0025f);


                    if (xtrasList != null) {
                        xtrasList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        xtrasList.setFriction(.0025f);
                    }
                }
                // The loader threads start only after every list, loader and switcher above has
                // been assigned.
                artistThread.start();
                albumThread.start();
                historyThread.start();

                /**
                 * Initialize the track progress timer
                 */
                progressTimer = new NowPlayingTimer(this);

                /**
                 * Load the last artist
                 */
                lastArtist = prefs.getString("LASTARTIST", libraryLabel);
                // The artist is shown in upper case; in the library branch this text is replaced
                // by the open-library string.
                historyTrackName.setText(lastArtist.toUpperCase());
                pageClickListener = new NowPlayingBarClickListener(this);

                // This is an identity comparison: the library branch runs when getString handed
                // back the libraryLabel default object itself, as it does when no LASTARTIST is
                // stored.
                if (lastArtist != libraryLabel) {
                    pictureSwitcher.setOnClickListener(new ArtistButtonClickListener(this));
                } else {
                    historyTrackName.setText(R.string.open_library);
                    trackTime.setText(null);
                    // With no last artist, the track time is cleared and a background task is
                    // executed, and tapping the picture opens the library.
                    albumIdLoader = new BlurredBackgroundTask(this);
                    albumIdLoader.execute();
                    pictureSwitcher.setOnClickListener(new LibraryButtonClickListener(this));
                }
            }
        } else {
            setContentView(R.layout.card_error);
        }

    }

    /**
     * Returns up to 20 distinct album ids of music plays, newest play first, or null when the
     * query gives no cursor; an empty history yields a zero-length array. The database is opened
     * on every call.
     */
    static int[] loadRecentAlbumIds(MainHome home) {
        int[] albumIds = null;
        Database.open(home.getApplicationContext());
        Cursor cursor = Database.query("SELECT DISTINCT Album_ID FROM PLAYBACK_HISTORY WHERE MediaType = 'MUSIC' ORDER BY PlayTime DESC LIMIT 20",
                null);
        if (cursor != null) {
            albumIds = new int[cursor.getCount()];
            // Each row is read by absolute position; column 0 is Album_ID.
            for (int i = 0; i < albumIds.length; i++) {
                cursor.moveToPosition(i);
                albumIds[i] = cursor.getInt(0);
            }
            cursor.close();
        }
        return albumIds;
    }

    /**
     * Marks the controls as bound and gives the three top-bar buttons their listeners; the
     * skip-back button gets PlaybackStopClickListener.
     */
    static void bindControls(MainHome home) {
        home.controlsBound = true;
        home.playPauseButton.setOnClickListener(new PlaybackToggleClickListener(home));
        home.skipForwardButton.setOnClickListener(new PlaybackSkipClickListener(home));
        home.skipBackButton.setOnClickListener(new PlaybackStopClickListener(home));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {

                // Menu opens settings unless PlaybackService.blocked is set; the key is consumed
                // either way.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (!PlaybackService.blocked) {
                        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                    }
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                } else {
                    // The transport controls in the top bar are shown only while a track is
                    // prepared; with no bound service they are shown anyway.
                    if (playbackService != null) {
                        if (!PlaybackService.isPrepared()) {
                            topControl.setVisibility(View.GONE);
                        } else {
                            topControl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        topControl.setVisibility(View.VISIBLE);
                    }
                    // The first volume press only reveals the bar and shows the current level; the
                    // level changes only on presses made while the bar is already visible.
                    if (topControlBar.getVisibility() != View.VISIBLE) {
                        String volume = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        // Single-digit levels are padded to two characters: level 7 shows "07" and
                        // level 12 shows "12".
                        volumeText.setText(volume.length() < 2 ? "0" + volume : volume);
                        // Slides the bar down from 500 px above its resting place over 200 ms.
                        final TranslateAnimation slide = new TranslateAnimation(0, 0, -500, 0);
                        slide.setDuration(200);
                        topControlBar.setVisibility(View.VISIBLE);
                        volumeVisible = true;
                        slide.setAnimationListener(new TimerRestartAnimationListener(this));

                        topControlBar.startAnimation(slide);

                    } else {
                        // Cancelling and then starting the timer restarts the hide countdown from
                        // this press.
                        volumeHideTimer.cancel();
                        volumeHideTimer.start();
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

                            // Flags of 0 change the volume without showing the system volume
                            // panel, so the bar's text is the only feedback.
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);

                        } else {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);

                        }
                        String volume = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        volumeText.setText(volume.length() < 2 ? "0" + volume : volume);

                    }


                }

            } else {
                return super.onKeyDown(keyCode, event);
            }
        } catch (Exception ex) {
            return super.onKeyDown(keyCode, event);
        }
        return true;


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it instead of the intent that
        // created the activity.
        setIntent(intent);
    }

    @Override
    public void onResume() { // Resume activity state
        super.onResume();
        // set the custom animation effects
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // prefs is null when onCreate found no mounted storage, and after onDestroy; in those
        // cases nothing here runs.
        if (prefs != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // cancel(true) also interrupts the task's thread if it is running.
            if (pendingLoad != null) {
                pendingLoad.cancel(true);
            }

            Intent intent = new Intent(getApplicationContext(), PlaybackService.class);
            playbackConnection = new HomeServiceConnection3(this);
            // startService keeps the service running on its own, and bindService with flag 0
            // attaches without creating it; a new connection object is made on each resume and
            // released in onPause.
            startService(intent);
            bindService(intent, playbackConnection, 0);

            // Fullscreen defaults to on; the opposite flag is cleared each time, so a change made
            // in settings takes effect on return.
            if (prefs.getBoolean("fullscreen_check", true)) {


                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

            if (themeColor != ThemeColors.accentColor) {
                themeColor = ThemeColors.accentColor;
                volumeText.setTextColor(themeColor);

            }
            // The panorama title comes from the devicename preference, with a string resource as
            // the fallback.
            panorama.setTitle(prefs.getString("devicename", getString(R.string.click_clac)));
            // colorify paints the title, artist name and track time in the accent color; otherwise
            // all three go back to white.
            if (prefs.getBoolean("colorify", false)) {
                panorama.setTitleColor(ThemeColors.accentColor);
                historyTrackName.setTextColor(ThemeColors.accentColor);
                trackTime.setTextColor(ThemeColors.accentColor);
            } else {
                panorama.setTitleColor(Color.WHITE);
                historyTrackName.setTextColor(Color.WHITE);
                trackTime.setTextColor(Color.WHITE);
            }
        }


    }

    @Override
    public void onPause() { // The activity goes to pause state
        super.onPause();
        // keepAlive records whether the pause is temporary, as when another activity covers this
        // one, rather than part of finishing.
        keepAlive = !isFinishing();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // Stop the progress timer, doesn't have to update the interface
            // when the app is in the background.
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            // shutdown thumbnail loader.
            if (thumbnailLoader != null) {
                thumbnailLoader.pause();
            }
            if (artworkCache != null) {
                artworkCache.pause();
            }
            // Both releases sit in try blocks because unregistering or unbinding something that is
            // not registered or bound throws; the exceptions are ignored.
            try {
                unregisterReceiver(ejectReceiver);
            } catch (Exception e) {

            }
            // Unbind from the playback service
            try {
                unbindService(playbackConnection);
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onDestroy() {
        // Release the artwork cache
        if (artworkCache != null) {
            artworkCache.destroy();
            artworkCache = null;
        }
        // Stop any pending load for album artwork.
        if (pendingLoad != null) {
            pendingLoad.cancel(true);
        }
        // cancel(true) interrupts the task's worker if it is running.
        if (pendingAlbumTask != null) {
            pendingAlbumTask.cancel(true);
        }
        if (thumbnailLoader != null) {
            thumbnailLoader.destroy();
            thumbnailLoader = null;

        }
        // Throws when onCreate never registered the receiver, as on the hide_home and no-storage
        // paths.
        try {
            unregisterReceiver(mediaEjectReceiver);
        } catch (Exception e) {

        }
        // Clearing prefs makes a later onResume skip its work.
        prefs = null;
        playbackConnection = null;
        // Each adapter's cursor is closed before its list drops the adapter.
        if (albumArtLoader != null) {
            albumArtLoader.closeCursor();
        }
        albumArtLoader = null;
        if (historyList != null) {
            historyList.setAdapter(null);
        }
        if (newList != null) {
            newList.setAdapter(null);
        }

        if (artListCache != null) {
            artListCache.closeCursor();
        }
        artListCache = null;
        if (pictureSwitcher != null) {
            pictureSwitcher.setImageDrawable(null);
            pictureSwitcher.setImageDrawable(null);
        }
        playbackService = null;
        if (panorama != null) {
            panorama.clearImages();
            panorama = null;
        }
        // Runs after the adapters and images are detached; super.onDestroy comes last.
        MusicInfoUtils.recycleView(findViewById(android.R.id.content));
        super.onDestroy();

    }

    // Puts the parts of a title with at most one dash on separate lines.
    static String splitOnDash(String text) {
        String result;
        // Examples: "Band - Song" splits into two parts and becomes "Band\nSong"; "a-b-c" has
        // three parts and comes back unchanged; "Song-" loses its trailing empty part in split and
        // becomes "Song"; null and text without a dash are returned as given.
        if (text != null && text.contains("-")) {
            String[] parts = text.split("-");
            if (parts.length <= 2) {
                result = "";
                for (int i = 0; i < parts.length; i++) {
                    // A newline follows every part except the last, and each part is trimmed.
                    if (i != parts.length - 1) {
                        result = result + parts[i].trim() + "\n";
                    } else {
                        result = result + parts[i].trim();
                    }
                }
                return result;
            }
        }
        result = text;
        return result;
    }

    // Shows the art of the playing album when music is playing.
    static void updateAlbumArt(MainHome home) {
        // Nothing changes unless a track is prepared, and only source type 0 is handled; other
        // types leave the picture as it is.
        if (PlaybackService.isPrepared()) {
            switch (PlaybackService.getSourceType()) {
                case 0:
                    try {
                        int albumId = home.playbackService.getCurrentAlbumId();
                        // The loader runs only when the album has changed; lastAlbumId starts at
                        // -20, so the first prepared track always loads unless its id is -20.
                        if (home.lastAlbumId != albumId) {
                            home.thumbnailLoader.load(home.pictureSwitcher, albumId);
                        }
                        home.lastAlbumId = albumId;
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        home.pictureSwitcher.setImageDrawable(new DefaultArtDrawable());
                        break;
                    }
                default:
                    break;
            }
        }
    }

    // Loads the cached image of an artist, if the switcher still shows that artist.
    static void loadArtistImage(MainHome home, String artist) {
        try {
            // The cache file is looked up by artist name, and decoding is bounded by the large
            // image size.
            File file = new CacheManager(home.getApplicationContext(), true).getFile(artist);
            if (file.exists()) {
                Bitmap bitmap = MusicInfoUtils.decodeBitmap(file, home.largeImageSize, 1);
                // The tag check uses object identity: the image is shown only while the switcher's
                // tag is the same String object passed in, so art for an artist that is no longer
                // tagged is dropped.
                if (bitmap != null && home.pictureSwitcher.getTag() == artist) {
                    home.pictureSwitcher.setImageDrawable(new BitmapDrawable(home.getResources(), bitmap));
                }
            } else {
                // A missing cache file shows the default art at once, without the tag check.
                home.pictureSwitcher.setImageDrawable(new DefaultArtDrawable());
            }
        } catch (Exception e) {
            if (home.pictureSwitcher != null) {
                home.pictureSwitcher.setImageDrawable(new DefaultArtDrawable());
            }
        }
    }

    /**
     * ImageSwitcher calls this to build each of its views; each view fills its parent and keeps
     * the image's aspect ratio with FIT_CENTER.
     */
    @Override
    public View makeView() {
        // Image view for the album art switcher
        ImageView image = new ImageView(getApplicationContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return image;
    }
}
