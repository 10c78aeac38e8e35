/*
 * Runs the app's background player: one MediaPlayer plays either a local track from a queue of
 * MediaStore audio ids or, through the podcast, radio and stream entry points, a single URL, and
 * the static sourceType tells these cases apart. Commands arrive through onStartCommand, the
 * registered control receiver and direct calls from bound clients; they move queuePosition, reload
 * the track with loadCurrentTrack and start it with startPlayback. startPlayback then raises the
 * foreground notification, the lock-screen controls and the status broadcasts. Every state change
 * is pushed to the home-screen widget singletons through broadcastAction. The queue, shuffle
 * history, position and modes are written to shared preferences by saveQueueState and read back by
 * restoreQueueState during onCreate, so prefs and mediaPlayer must exist before that call.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * Listens to its own MediaPlayer for completion, errors and preparation; these three callbacks
 * decide whether to advance, rebuild the player or start playback.
 */
public class PlaybackService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Static, so static helpers can read it too. It is true only while mediaPlayer holds a
     * prepared source; the getters for duration, position and queue id return defaults while it is
     * false.
     */
    static boolean prepared;
    SharedPreferences prefs;
    /**
     * Which kind of source is loaded: 0 after loadCurrentTrack, 1 from prepareForPodcast, 2 from
     * startPlayer and 3 from playStream, while onError's default case resets it to 0. The
     * notification, the metadata getters, pausePlayback and onCompletion all branch on it.
     */
    static int sourceType;
    /**
     * A single picker for the whole process, used for the random start in playTracks and by both
     * shuffle modes.
     */
    private static final NonRepeatingRandom randomPicker;
    /**
     * When true, startPlayback returns at once without touching the player.
     */
    public static Boolean blocked;
    Intent radioIntent;
    private Intent playerIntent;
    private Intent podcastIntent;
    private Intent homeIntent;
    PendingIntent contentIntent;
    
    private int notifIconSize;
        
    private TelephonyManager telephony;
    
    CharSequence tickerText;
    MediaPlayer mediaPlayer;
    private ComponentName mediaButtonComponent;
    RdsRetryTimer radioRefreshTimer;
    RadioRdsPollTask radioMetaTask;
    private NotificationManager notificationManager;
    private String currentPath;
    private Cursor currentCursor;

    PowerManager.WakeLock wakeLock;
    ScrobblingService scrobbler;
    
    private ServiceConnection scrobblerConnection;
    
    private AudioManager audioManager;
    private ComponentName mediaButtonReceiver;
    private AudioManager.OnAudioFocusChangeListener audioFocusWatcher;
    private static final String[] trackColumns;
    RdsResult serviceCallback;
    Equalizer equalizer;
    Virtualizer virtualizer;
    BassBoost bassBoost;
    RemoteControlClient remoteControl;
    Intent activityIntent;
    int cardId;
    /**
     * Recently visited queue positions in order, capped at 100 by dropping the oldest. Shuffle
     * mode 1 uses it to skip tracks already played, previousTrack pops from it, and
     * fillShuffleQueue appends indices into allTrackIds. It is saved only while shuffle is on.
     */
    private Vector<Integer> history = new Vector<>(100);
    boolean stateFlag = false;
    private final long startTime;
    /**
     * Number of live entries at the front of queueIds; the array itself is usually longer.
     */
    private int queueSize;
    final Widget4b4 widget4x4;
    final Widget2b1 widget2x1;
    final Widget4b2 widget4x2;
    final Widget4b1 widget4x1;
    final Widget2b2 widget2x2;
    final Widget4wb1 widget4x1Wide;
    final Widget44ext widget4x4Ext;
    boolean loading;
    String podcastUrl;
    String themeCacheE;
    String themeCacheF;
    String radioTitle;
    String radioSubtitle;
    private int resumePosition;
    private int shuffleMode;
    int repeatMode;
    private int retryCount;
    /**
     * Per-channel scale factors between 0 and 1, read in onCreate and saved in onDestroy.
     */
    float leftSpeakerDim;
    float rightSpeakerDim;
    /**
     * Index into queueIds of the loaded track, or -1 when no track is selected.
     */
    private int queuePosition;
    /**
     * Every music id in the media store, filled by loadAllTrackIds for shuffle mode 2.
     */
    private long[] allTrackIds;
    private long[] queueIds;
    private final int defaultIndex;
    int startId;
    boolean bound;
    boolean foreground;
    boolean idleQueued;
    
    
    String podcastImage;
    String podcastTitle;
    String podcastAlbum;
    String podcastArtist;
    
    private BroadcastReceiver mediaMountReceiver;
    private boolean loadingTrack;
    
    int shuffleCount;
    /**
     * When false, saveQueueState writes nothing.
     */
    boolean persistEnabled;
    /**
     * A reused sticky broadcast carrying the title, artist, album and album id of what plays. It
     * is removed at each startPlayback and by closePlayer, and sent again when a new track starts.
     */
    final Intent statusIntent;
    String logTag;
    /**
     * Count of bound clients; onUnbind clears bound only when this reaches 0 and nothing plays.
     */
    private int bindCount;
    int audioSessionId;
    boolean userPaused;
    /**
     * Master volume multiplier, applied on top of the per-channel dims.
     */
    float volumeLevel;
    private final ShutdownTimer progressTimer;
    Handler playbackHandler;
    private PhoneStateListener phoneListener;
    private Handler idleHandler;
    /**
     * Lower-case hex digits used for the queue and history encoding in saveQueueState, indexed by
     * a 4-bit value from 0 to 15.
     */
    private final char[] hexDigits;
    private BroadcastReceiver controlReceiver;
    /**
     * A second gate for startPlayback, besides blocked.
     */
    boolean busy;
    /**
     * Track id last handed to PlayHistoryTask, so recordPlay logs a track only once when it plays
     * twice in a row.
     */
    private long lastArtworkId;
    /**
     * Queue id for which now-playing was last sent, so startPlayback sends it only once per track.
     */
    private long lastScrobbledId;
    

    /**
     * Only sets defaults. Preferences, system services and the player are set up later in
     * onCreate, because a Service has no attached Context while it is being constructed.
     */
    public PlaybackService() {
        this.startTime = 0L;
        this.queueSize = 0;
        this.widget4x4 = Widget4b4.getInstance();
        this.widget2x1 = Widget2b1.getInstance();
        this.widget4x2 = Widget4b2.getInstance();
        this.widget4x1 = Widget4b1.getInstance();
        this.widget2x2 = Widget2b2.getInstance();
        this.widget4x1Wide = Widget4wb1.getInstance();
        this.widget4x4Ext = Widget44ext.getInstance();
        this.loading = false;
        this.podcastUrl = null;
        this.themeCacheE = null;
        this.themeCacheF = null;
        this.radioTitle = null;
        this.radioSubtitle = null;
        this.resumePosition = 0;
        this.shuffleMode = 0;
        this.repeatMode = 0;
        this.retryCount = 0;
        this.leftSpeakerDim = 1.0f;
        this.rightSpeakerDim = 1.0f;
        // -1 marks an empty selection; getCurrentQueueId and enqueueTracks check for it.
        this.queuePosition = -1;
        this.allTrackIds = null;
        this.queueIds = null;
        this.defaultIndex = 1;
        this.startId = -1;
        this.bound = false;
        this.foreground = false;
        this.idleQueued = false;
        this.mediaMountReceiver = null;
        this.loadingTrack = false;
        this.shuffleCount = 0;
        this.persistEnabled = true;
        this.statusIntent = new Intent("app.obdevan.and.wpmusicfree.SERVICECHANGE");
        this.logTag = "ZPP";
        this.bindCount = 0;
        this.audioSessionId = 0;
        this.userPaused = false;
        this.volumeLevel = 1.0f;
        this.progressTimer = new ShutdownTimer(this);
        this.playbackHandler = new PlaybackMessageHandler(this);
        this.phoneListener = new PlaybackPhoneStateListener(this);
        this.idleHandler = new PlaybackTerminationHandler(this);
        this.hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        this.controlReceiver = new PlaybackActionReceiver(this);
        this.busy = false;
        this.lastArtworkId = -1L;
        this.lastScrobbledId = -1L;
    }
    
    /**
     * Gives the service a clean player and rebuilds the audio effects on that player's session. An
     * existing player is reset rather than replaced, and the listeners are attached in either
     * case. releaseEffects runs first and writes the old effects' settings to prefs, so the new
     * equalizer, bass boost and virtualizer restore the same values from eqset, bassset and
     * virtset. A missing or unparsable settings string only skips that one effect's restore. Any
     * failure while creating the effects leaves playback working without them.
     */
    private void configureMediaPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }
        else {
            this.mediaPlayer = new MediaPlayer();
        }
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        // Effects are set up only from API 9 on.
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                this.releaseEffects();
                this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                // Each effect is created with priority 0 on this player's audio session id.
                this.equalizer = new Equalizer(0, this.audioSessionId);
                this.bassBoost = new BassBoost(0, this.audioSessionId);
                this.virtualizer = new Virtualizer(0, this.audioSessionId);
                if (this.equalizer != null) {
                    // The equalizer is switched on or off explicitly, while bass boost and the
                    // virtualizer are only ever switched on here.
                    this.equalizer.setEnabled(this.prefs.getBoolean("eq_check", false));
                    try {
                        this.equalizer.setProperties(new Equalizer.Settings(this.prefs.getString("eqset", null)));
                    }
                    catch (Exception ex) {}
                }
                if (this.bassBoost != null) {
                    try {
                        this.bassBoost.setProperties(new BassBoost.Settings(this.prefs.getString("bassset", null)));
                    }
                    catch (Exception ex2) {}
                    if (this.prefs.getBoolean("bassboost_check", false)) {
                        this.bassBoost.setEnabled(true);
                    }
                }
                if (this.virtualizer != null) {
                    try {
                        this.virtualizer.setProperties(new Virtualizer.Settings(this.prefs.getString("virtset", null)));
                    }
                    catch (Exception ex3) {}
                    if (this.prefs.getBoolean("virtualizer_check", false)) {
                        this.virtualizer.setEnabled(true);
                    }
                }
            }
            catch (Exception | ExceptionInInitializerError ex4) {}
        }
    }
    
    final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }
    
    public final void broadcastAllChanges() {
        this.stopAndClear(true);
        this.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
        this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
    }
    
    /**
     * Builds the service's state in a fixed order. Preferences and theme come first, then the
     * player, whose effects read prefs, then system services, receivers and the wake lock. Only
     * after these does restoreQueueState run, because it needs both prefs and mediaPlayer. The
     * method then schedules the 6 s idle message, drops any leftover notification and foreground
     * state, starts two companion services and records whether any music playback history exists.
     */
    @Override
    public void onCreate() {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        FontManager.initFonts(this.getApplicationContext());
        ThemeColors.accentColor = this.prefs.getInt("themecolor", com.taltelio.android.wp7ui.AccentPalette.BLUE);
        ThemeColors.whiteColor = this.prefs.getInt("themeforecolor", -1);
        ThemeColors.loadingFlag = this.prefs.getBoolean("colorify", false);
        ThemeColors.enabledFlag = this.prefs.getBoolean("colorifydiag", false);
        ThemeColors.accentAlpha = this.prefs.getInt("WGT_ALPHA", 130);
        // Opens the app database before restoreQueueState and the history query below use it.
        Database.open(this.getApplicationContext());
        com.taltelio.android.wp7ui.AccentPalette.setAccentColor(this.prefs.getInt("themecolor", com.taltelio.android.wp7ui.AccentPalette.BLUE));
        this.leftSpeakerDim = this.prefs.getFloat("leftspeakerdim", 1.0f);
        this.rightSpeakerDim = this.prefs.getFloat("rightspeakerdim", 1.0f);
        this.configureMediaPlayer();
        this.notificationManager = (NotificationManager)this.getSystemService("notification");
        this.audioManager = (AudioManager)this.getSystemService("audio");
        this.mediaButtonReceiver = new ComponentName(this.getPackageName(), MediaButtonIntentReceiver.class.getName());
        this.audioManager.registerMediaButtonEventReceiver(this.mediaButtonReceiver);
        this.audioFocusWatcher = new AudioFocusListener(this);
        // Artwork for the notification is decoded at twice the platform's large-icon height.
        this.notifIconSize = this.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height) * 2;
        // Registered only once; onDestroy unregisters it and sets the field back to null.
        if (this.mediaMountReceiver == null) {
            this.mediaMountReceiver = new MediaMountReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_EJECT");
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            // Mount and eject broadcasts carry a file: URI, so without this data scheme the filter
            // would match none of them.
            filter.addDataScheme("file");
            this.registerReceiver(this.mediaMountReceiver, filter);
        }
        // With reference counting off, one release drops the lock however often it was acquired.
        this.wakeLock = ((PowerManager)this.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        this.wakeLock.setReferenceCounted(false);
        // Restores the saved queue and prepares the last track at its saved point without starting
        // playback.
        this.restoreQueueState();
        final IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.action.HEADSET_PLUG");
        filter2.addAction("app.obdevan.and.wpmusicfree.noisy");
        filter2.addAction("app.obdevan.and.wpmusicfree.togglepause");
        filter2.addAction("app.obdevan.and.wpmusicfree.stop");
        filter2.addAction("app.obdevan.and.wpmusicfree.remove");
        filter2.addAction("app.obdevan.and.wpmusicfree.pause");
        filter2.addAction("app.obdevan.and.wpmusicfree.play");
        filter2.addAction("app.obdevan.and.wpmusicfree.playposition");
        filter2.addAction("app.obdevan.and.wpmusicfree.next");
        filter2.addAction("app.obdevan.and.wpmusicfree.previous");
        filter2.addAction("app.obdevan.and.wpmusicfree.toggleshuffle");
        filter2.addAction("app.obdevan.and.wpmusicfree.togglelove");
        filter2.addAction("app.obdevan.and.wpmusicfree.cyclerepeat");
        filter2.addAction("app.obdevan.and.wpmusicfree.servcmd");
        // The high priority lets this receiver see ordered broadcasts of these actions before
        // lower-priority receivers.
        filter2.setPriority(999);
        this.registerReceiver(this.controlReceiver, filter2);
        (this.homeIntent = new Intent(this.getApplicationContext(), SCloudHome.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setAction("android.intent.action.VIEW");
        this.homeIntent.addCategory("android.intent.category.DEFAULT");
        (this.radioIntent = new Intent(this.getApplicationContext(), RadioActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setAction("android.intent.action.VIEW");
        this.radioIntent.addCategory("android.intent.category.DEFAULT");
        (this.playerIntent = new Intent(this.getApplicationContext(), PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setAction("android.intent.action.VIEW");
        this.playerIntent.addCategory("android.intent.category.DEFAULT");
        (this.podcastIntent = new Intent(this.getApplicationContext(), PodcastActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setAction("android.intent.action.VIEW");
        this.podcastIntent.addCategory("android.intent.category.DEFAULT");
        // Posts the delayed message to idleHandler. onBind, onRebind and onStartCommand remove it,
        // and shutdownPlayback and onStartCommand post it again.
        final Message message = this.idleHandler.obtainMessage();
        this.idleHandler.sendMessageDelayed(message, 6000L);
        // Drops a notification with id 1 left over from an earlier run; every notification this
        // service posts uses id 1.
        this.notificationManager.cancel(1);
        this.stopForeground(true);
        this.foreground = false;
        (this.telephony = (TelephonyManager)this.getSystemService("phone")).listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        this.mediaButtonComponent = new ComponentName(this.getPackageName(), MediaButtonIntentReceiver.class.getName());
        this.startService(new Intent(this.getApplicationContext(), ExposedService.class));
        this.startService(new Intent(this.getApplicationContext(), PodcastService.class));
        try {
            // HIST_Exists becomes true when the history table holds at least one music row and
            // false when it holds none or the query throws. When the query returns no cursor, the
            // flag keeps its old value.
            final Cursor query = Database.query("SELECT DISTINCT Album_ID FROM PLAYBACK_HISTORY WHERE MediaType = 'MUSIC'", (String[])null);
            if (query != null) {
                this.prefs.edit().putBoolean("HIST_Exists", query.moveToFirst()).commit();
                query.close();
            }
        }
        catch (Exception ex) {
            this.prefs.edit().putBoolean("HIST_Exists", false).commit();
        }
    }
    
    final BassBoost getBassBoost() {
        return this.bassBoost;
    }
    
    final Equalizer getEqualizer() {
        return this.equalizer;
    }
    
    final Virtualizer getVirtualizer() {
        return this.virtualizer;
    }
    
    /**
     * Saves each existing effect's current settings string under the keys that
     * configureMediaPlayer reads, then releases that effect, and a single commit writes all three.
     * An effect that throws is skipped without stopping the others.
     */
    private void releaseEffects() {
        final SharedPreferences.Editor edit = this.prefs.edit();
        if (this.equalizer != null) {
            try {
                edit.putString("eqset", this.equalizer.getProperties().toString());
                this.equalizer.release();
            }
            catch (Exception ex) {}
        }
        if (this.bassBoost != null) {
            try {
                edit.putString("bassset", this.bassBoost.getProperties().toString());
                this.bassBoost.release();
            }
            catch (Exception ex2) {}
        }
        if (this.virtualizer != null) {
            try {
                edit.putString("virtset", this.virtualizer.getProperties().toString());
                this.virtualizer.release();
            }
            catch (Exception ex3) {}
        }
        edit.commit();
    }
    
    /**
     * Saves the same three settings strings as releaseEffects but leaves the effects running.
     */
    public final void saveEffects() {
        final SharedPreferences.Editor edit = this.prefs.edit();
        if (this.equalizer != null) {
            try {
                edit.putString("eqset", this.equalizer.getProperties().toString());
            }
            catch (Exception ex) {}
        }
        if (this.bassBoost != null) {
            try {
                edit.putString("bassset", this.bassBoost.getProperties().toString());
            }
            catch (Exception ex2) {}
        }
        if (this.virtualizer != null) {
            try {
                edit.putString("virtset", this.virtualizer.getProperties().toString());
            }
            catch (Exception ex3) {}
        }
        edit.commit();
    }
    
    @Override
    public IBinder onBind(final Intent intent) {
        ++this.bindCount;
        this.idleHandler.removeCallbacksAndMessages(null);
        this.bound = true;
        return new PlaybackBinder(this);
    }
    
    @Override
    public void onRebind(final Intent intent) {
        ++this.bindCount;
        this.idleHandler.removeCallbacksAndMessages(null);
        this.bound = true;
    }
    
    /**
     * Returning true asks the system to call onRebind for later binds. bound stays true while
     * anything plays or other clients remain.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        --this.bindCount;
        if (!this.isPlaying() && this.bindCount == 0) {
            this.bound = false;
            return true;
        }
        this.bound = true;
        return true;
    }
    
    final void persistState() {
        this.saveQueueState();
    }
    
    /**
     * Stores playback state in one commit, under the keys that restoreQueueState reads: queue,
     * cardid, history (only while shuffle is on), curpos, seekpos, repeatmode and shufflemode.
     * Nothing is written while persistEnabled is false.
     */
    final void saveQueueState() {
        if (!this.persistEnabled) {
            return;
        }
        final SharedPreferences.Editor edit = this.prefs.edit();
        final StringBuilder sb = new StringBuilder();
        // ids are written as reversed hex digits, each terminated by ';'
        for (int size = this.queueSize, i = 0; i < size; ++i) {
            long id = this.queueIds[i];
            // Negative ids are left out, so they do not come back after a restore. For example,
            // 300 is 0x12C and is written as "c21;". Id 0 needs its own case because the digit
            // loop would write nothing for it.
            if (id >= 0L) {
                if (id == 0L) {
                    sb.append("0;");
                }
                else {
                    // Each pass writes the lowest 4 bits as one digit, and the unsigned shift
                    // drops them until nothing is left.
                    while (id != 0L) {
                        sb.append(this.hexDigits[(int)(id & 0xFL)]);
                        id >>>= 4;
                    }
                    sb.append(';');
                }
            }
        }
        edit.putString("queue", sb.toString());
        edit.putInt("cardid", this.cardId);
        // History entries are encoded the same way, and only while shuffle is on, since
        // restoreQueueState reads them back only in that case.
        if (this.shuffleMode != 0) {
            final int size = this.history.size();
            sb.setLength(0);
            for (int k = 0; k < size; ++k) {
                int entry = this.history.get(k);
                if (entry == 0) {
                    sb.append("0;");
                }
                else {
                    while (entry != 0) {
                        sb.append(this.hexDigits[entry & 0xF]);
                        entry >>>= 4;
                    }
                    sb.append(';');
                }
            }
            edit.putString("history", sb.toString());
        }
        edit.putInt("curpos", this.queuePosition);
        // The seek point is written only while a source is prepared; otherwise the old seekpos
        // stays. Within the last second it is saved as 0, so a track that had nearly ended starts
        // over. For example, at 199500 ms of a 200000 ms track, 199500 ≥ 199000 gives 0.
        if (PlaybackService.prepared) {
            if (this.mediaPlayer.getCurrentPosition() >= this.mediaPlayer.getDuration() - 1000) {
                edit.putLong("seekpos", 0L);
            }
            else {
                edit.putLong("seekpos", this.mediaPlayer.getCurrentPosition());
            }
        }
        edit.putInt("repeatmode", this.repeatMode);
        edit.putInt("shufflemode", this.shuffleMode);
        edit.commit();
    }
    
    /**
     * Rebuilds the queue from the strings that saveQueueState wrote and reloads the saved track,
     * seeking to the saved point without starting playback. The saved queue is ignored when the
     * stored cardid differs from the current one. Any character other than ';', 0-9 or a-f empties
     * the parsed queue, and a saved position outside the queue empties it too. When the track
     * cannot be prepared, the queue is cleared. Repeat and shuffle values other than 1 and 2 fall
     * back to 0.
     */
    final void restoreQueueState() {
        final int cardId = this.cardId;
        // Without a stored cardid, the current value counts as a match, so the queue is still
        // read.
        final int storedCardId = this.prefs.contains("cardid") ? this.prefs.getInt("cardid", ~cardId) : cardId;
        String string;
        if (storedCardId == cardId) {
            string = this.prefs.getString("queue", "");
        }
        else {
            string = null;
        }
        int length;
        if (string != null) {
            length = string.length();
        }
        else {
            length = 0;
        }
        // Strings shorter than 2 characters are not parsed at all.
        if (length > 1) {
            int value = 0;
            int shift = 0;
            int count = 0;
            for (int i = 0; i < length; ++i) {
                final int character = string.charAt(i);
                // 59 is ';', 48-57 are '0'-'9' and 97-102 are 'a'-'f'. Digits arrive low nibble
                // first, so each one is shifted 4 bits further than the last: "c21;" gives 12 +
                // (2<<4) + (1<<8) = 300.
                if (character == 59) {
                    // Grows the array before entry number count is stored in it.
                    this.ensureQueueCapacity(count + 1);
                    this.queueIds[count] = value;
                    value = 0;
                    count++;
                    shift = 0;
                }
                else if (character >= 48 && character <= 57) {
                    value += character - 48 << shift;
                    shift += 4;
                }
                else if (character >= 97 && character <= 102) {
                    value += character + 10 - 97 << shift;
                    shift += 4;
                }
                else {
                    count = 0;
                    break;
                }
            }
            this.queueSize = count;
            final int savedPosition = this.prefs.getInt("curpos", 0);
            if (savedPosition >= 0 && savedPosition < this.queueSize) {
                this.queuePosition = savedPosition;
                Cursor query;
                // When the saved track is not found at first, the method waits 3 s and queries
                // once more before loading. Either cursor is used only for this check and is then
                // closed.
                if ((query = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_id=" + this.queueIds[this.queuePosition], null)) == null || query.getCount() == 0) {
                    SystemClock.sleep(3000L);
                    query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PlaybackService.trackColumns, "_id=" + this.queueIds[this.queuePosition], null, null);
                }
                if (query != null) {
                    query.close();
                }
                // With retryCount at 20, the test 20 < 10 in loadCurrentTrack fails, so a saved
                // track that will not open is not skipped over; the queue is cleared just below
                // instead.
                this.retryCount = 20;
                this.loadingTrack = true;
                this.loadCurrentTrack();
                this.loadingTrack = false;
                if (!PlaybackService.prepared) {
                    this.queueSize = 0;
                    return;
                }
                long seekPosition = this.prefs.getLong("seekpos", 0L);
                long validPosition;
                // A saved point that is negative or past the duration becomes 0, and the result is
                // clamped to the duration again before seeking.
                if (seekPosition >= 0L && seekPosition < (PlaybackService.prepared ? this.mediaPlayer.getDuration() : -1L)) {
                    validPosition = seekPosition;
                }
                else {
                    validPosition = 0L;
                }
                if (PlaybackService.prepared) {
                    final long target = (validPosition >= 0L) ? validPosition : 0L;
                    seekPosition = ((target > this.mediaPlayer.getDuration()) ? this.mediaPlayer.getDuration() : target);
                    this.mediaPlayer.seekTo((int)seekPosition);
                }
                final int savedRepeat = this.prefs.getInt("repeatmode", 0);
                int repeatMode;
                if (savedRepeat == 2 || savedRepeat == 1) {
                    repeatMode = savedRepeat;
                }
                else {
                    repeatMode = 0;
                }
                this.repeatMode = repeatMode;
                final int savedShuffle = this.prefs.getInt("shufflemode", 0);
                int shuffleMode;
                if (savedShuffle == 2 || savedShuffle == 1) {
                    shuffleMode = savedShuffle;
                }
                else {
                    shuffleMode = 0;
                }
                if (shuffleMode != 0) {
                    final String historyString = this.prefs.getString("history", "");
                    int historyLength;
                    if (historyString != null) {
                        historyLength = historyString.length();
                    }
                    else {
                        historyLength = 0;
                    }
                    // History is parsed like the queue. An entry that is not a valid queue
                    // position, or any bad character, discards the whole history.
                    if (historyLength > 1) {
                        this.history.clear();
                        int historyShift = 0;
                        int entry = 0;
                        for (int j = 0; j < historyLength; ++j) {
                            final int character = historyString.charAt(j);
                            if (character == 59) {
                                if (entry >= this.queueSize) {
                                    this.history.clear();
                                    break;
                                }
                                this.history.add(entry);
                                historyShift = 0;
                                entry = 0;
                            }
                            else {
                                if (character >= 48 && character <= 57) {
                                    entry += character - 48 << historyShift;
                                }
                                else {
                                    if (character < 97 || character > 102) {
                                        this.history.clear();
                                        break;
                                    }
                                    entry += character + 10 - 97 << historyShift;
                                }
                                historyShift += 4;
                            }
                        }
                    }
                }
                // Shuffle mode 2 is kept only when the library id list loads; otherwise shuffle is
                // turned off.
                if (shuffleMode != 2 || this.loadAllTrackIds()) {
                    this.shuffleMode = shuffleMode;
                }
                else {
                    this.shuffleMode = 0;
                }
            }
            else {
                this.queueSize = 0;
                return;
            }
        }
        // Announces the restored track to widgets and listeners through the sticky status
        // broadcast and the two actions.
        if (this.queueSize > 0) {
            this.statusIntent.putExtra("title", this.getCurrentTitle());
            this.statusIntent.putExtra("artist", this.getCurrentArtist());
            this.statusIntent.putExtra("album", this.getCurrentAlbum());
            this.statusIntent.putExtra("album_ID", this.getCurrentAlbumId());
            this.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
            this.getApplicationContext().sendStickyBroadcast(this.statusIntent);
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        }
    }
    
    /**
     * Reads the _id of every row flagged is_music into allTrackIds. It returns false and keeps the
     * old array when the query throws, returns null or finds no rows, and the cursor is closed on
     * every path.
     */
    private boolean loadAllTrackIds() {
        Cursor query = null;
        final ContentResolver contentResolver = this.getContentResolver();
        try {
            query = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "is_music=1", null, null);
            if (query == null || query.getCount() == 0) {
                return false;
            }
            final int count = query.getCount();
            final long[] allTrackIds = new long[count];
            for (int i = 0; i < count; ++i) {
                query.moveToNext();
                allTrackIds[i] = query.getLong(0);
            }
            this.allTrackIds = allTrackIds;
            return true;
        }
        catch (RuntimeException ex) {
            return false;
        }
        finally {
            if (query != null) {
                query.close();
            }
        }
    }
    
    /**
     * Grows queueIds to twice the requested capacity when it is too small, copying the old entries
     * across; asking for 3 slots with a 2-slot array gives 6. An array that is already large
     * enough is left as it is.
     */
    private void ensureQueueCapacity(final int capacity) {
        if (this.queueIds == null || capacity > this.queueIds.length) {
            final long[] queueIds = new long[capacity * 2];
            for (int copyCount = (this.queueIds != null) ? this.queueIds.length : this.queueSize, i = 0; i < copyCount; ++i) {
                queueIds[i] = this.queueIds[i];
            }
            this.queueIds = queueIds;
        }
    }
    
    /**
     * Loads queueIds[queuePosition] into the player. It closes the previous cursor, stops playback
     * and queries the track's row with trackColumns into currentCursor, which the metadata getters
     * read. It then builds the track's content URI and prepares the player synchronously, but
     * never starts playback itself. It does nothing on an empty queue. When the track fails to
     * open, it skips ahead through advanceTrack, which calls back into this method, up to ten
     * times in a row when the queue holds more than one track. It runs under the service's lock,
     * as removeTrackById does.
     */
    final void loadCurrentTrack() {
        synchronized (this) {
            if (this.currentCursor != null) {
                this.currentCursor.close();
                this.currentCursor = null;
            }
            if (this.queueSize == 0) {
                return;
            }
            try {
                this.stopAndClear(false);
            }
            catch (Exception ex) {}
            try {
                final String value = String.valueOf(this.queueIds[this.queuePosition]);
                this.currentCursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PlaybackService.trackColumns, "_id=" + value, null, null);
                if (this.currentCursor != null) {
                    this.currentCursor.moveToFirst();
                    PlaybackService.sourceType = 0;
                    final String currentPath = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + File.separator + value;
                    if (currentPath != null) {
                        if (this.currentCursor == null) {
                            final ContentResolver contentResolver = this.getContentResolver();
                            Uri uri;
                            String selection;
                            String[] selectionArgs;
                            if (currentPath.startsWith("content://media/")) {
                                uri = Uri.parse(currentPath);
                                selection = null;
                                selectionArgs = null;
                            }
                            else {
                                uri = MediaStore.Audio.Media.getContentUriForPath(currentPath);
                                selection = "_data=?";
                                selectionArgs = new String[] { currentPath };
                            }
                            try {
                                this.currentCursor = contentResolver.query(uri, PlaybackService.trackColumns, selection, selectionArgs, null);
                                if (this.currentCursor != null) {
                                    if (this.currentCursor.getCount() == 0) {
                                        this.currentCursor.close();
                                        this.currentCursor = null;
                                    }
                                    else {
                                        this.currentCursor.moveToNext();
                                        this.ensureQueueCapacity(1);
                                        this.queueSize = 1;
                                        this.queueIds[0] = this.currentCursor.getLong(0);
                                        this.queuePosition = 0;
                                    }
                                }
                            }
                            catch (UnsupportedOperationException ex) {}
                        }
                        this.currentPath = currentPath;
                        openPlayer: {
                            try {
                                final String path = this.currentPath;
                                try {
                                    this.mediaPlayer.reset();
                                    // The prepared listener is cleared before this synchronous
                                    // prepare, and callers start playback themselves after the
                                    // load.
                                    this.mediaPlayer.setOnPreparedListener(null);
                                    if (path.startsWith("content://")) {
                                        this.mediaPlayer.setDataSource(this, Uri.parse(path));
                                    }
                                    else {
                                        this.mediaPlayer.setDataSource(path);
                                    }
                                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    // prepare blocks until the source is ready. An exception here
                                    // leaves prepared false and leaves the labelled block.
                                    this.mediaPlayer.prepare();
                                }
                                catch (Exception ex) {
                                    PlaybackService.prepared = false;
                                    break openPlayer;
                                }
                                this.mediaPlayer.setOnCompletionListener(this);
                                this.mediaPlayer.setOnErrorListener(this);
                                PlaybackService.prepared = true;
                            }
                            catch (Exception ex) {}
                        }
                        // A track that cannot be opened is stopped and cleared through the idle
                        // path of stopAndClear, which also saves state and restarts the idle
                        // timer.
                        if (!PlaybackService.prepared) {
                            this.stopAndClear(true);
                            // skip to the next track a limited number of times when this one cannot be opened
                            if (this.retryCount++ < 10 && this.queueSize > 1) {
                                this.skipToNext(false);
                            }
                            if (!PlaybackService.prepared && this.retryCount != 0) {
                                this.retryCount = 0;
                            }
                        }
                        else {
                            this.retryCount = 0;
                        }
                    }
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * From API 14 on, true fills the lock-screen controls, while false only sets state 1 on an
     * existing remote control.
     */
    final void setLockScreenActive(final Boolean value) {
        if (Build.VERSION.SDK_INT >= 14) {
            if (value) {
                this.showLockScreenControls();
                return;
            }
            if (this.remoteControl != null) {
                this.remoteControl.setPlaybackState(1);
            }
        }
    }
    
    /**
     * Creates the remote control once, pointed at the media-button receiver, then sets state 3
     * when playing and 2 otherwise. It pushes the artist, album, title, duration and a 500x500
     * artwork. When the album art cannot be read, the artwork falls back to the cached image keyed
     * by album plus artist. It does nothing when checklockscreen is off, and failures are only
     * printed.
     */
    private void showLockScreenControls() {
        final boolean enabled = this.prefs.getBoolean("checklockscreen", true);
        try {
            if (enabled) {
                if (this.mediaButtonReceiver == null) {
                    this.mediaButtonReceiver = new ComponentName(this.getPackageName(), MediaButtonIntentReceiver.class.getName());
                }
                if (this.remoteControl == null) {
                    final Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
                    intent.setComponent(this.mediaButtonReceiver);
                    this.remoteControl = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, intent, 0));
                    RemoteControlRegistry.registerClient(this.audioManager, this.remoteControl);
                    this.remoteControl.initialize();
                }
                if (this.isPlaying()) {
                    this.remoteControl.setPlaybackState(3);
                }
                else {
                    this.remoteControl.setPlaybackState(2);
                }
                final Bitmap decodeArtwork = this.decodeArtwork(this.getCurrentAlbumId(), 500, 500);
                Bitmap decodeScaledBitmap = decodeArtwork;
                if (decodeArtwork == null) {
                    decodeScaledBitmap = MusicInfoUtils.decodeScaledBitmap(new CacheManager(this.getApplicationContext(), true).create(new StringBuilder(String.valueOf(this.getCurrentAlbum())).append(this.getCurrentArtist()).toString()), 500, 1);
                }
                this.remoteControl.editMetadata().putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, this.getCurrentArtist()).putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, this.getCurrentAlbum()).putString(MediaMetadataRetriever.METADATA_KEY_TITLE, this.getCurrentTitle().toString()).putLong(this.getDuration()).putBitmap(decodeScaledBitmap).apply();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Replaces the queue with the given ids and loads the track at queuePosition, or a random one
     * when the position is negative, without starting playback. An identical queue is kept as it
     * is, so no queuechanged goes out. Shuffle mode 2 becomes 1. History is cleared, and
     * metachanged is sent only when the current id changes.
     */
    public final void playTracks(final long[] array, final int queuePosition) {
        boolean changed = true;
        if (this.shuffleMode == 2) {
            this.shuffleMode = 1;
        }
        final long currentQueueId = this.getCurrentQueueId();
        final int length = array.length;
        if (this.queueSize == length) {
            int i;
            // Compares the two element by element; i reaching length means every id matched.
            for (i = 0; i < length && array[i] == this.queueIds[i]; ++i) {}
            if (i >= length) {
                changed = false;
            }
        }
        if (changed) {
            this.insertTracks(array, -1);
            this.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
        }
        if (queuePosition >= 0) {
            this.queuePosition = queuePosition;
        }
        else {
            this.queuePosition = PlaybackService.randomPicker.nextValue(this.queueSize);
        }
        this.history.clear();
        this.loadCurrentTrack();
        if (currentQueueId != this.getCurrentQueueId()) {
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        }
    }
    
    /**
     * A manual skip is neither forced nor from completion, so at the end of an unshuffled queue it
     * does nothing.
     */
    public final void skipToNext(final boolean force) {
        this.advanceTrack(force, false);
    }
    
    /**
     * Moves to the next track according to the shuffle mode, then reloads and starts it and sends
     * metachanged. The current position is first added to history, which is capped at 100 entries.
     * force comes from the next command and lets the end of the queue wrap. fromCompletion true is
     * the only case in which the end of an unshuffled queue can stop or wrap.
     */
    public final void advanceTrack(final boolean force, final boolean fromCompletion) {
        if (this.queueSize <= 0) {
            return;
        }
        if (this.queuePosition >= 0) {
            this.history.add(this.queuePosition);
        }
        if (this.history.size() > 100) {
            this.history.removeElementAt(0);
        }
        switch (this.shuffleMode) {
            case 0: {
                // At the last entry, nothing changes when fromCompletion is false or the track
                // still plays. Otherwise repeat 0 without force rewinds and goes idle, repeat 1
                // without force keeps the position so the same track is reloaded, and repeat 2 or
                // force wraps to 0.
                if (this.queuePosition >= this.queueSize - 1) {
                    if (!fromCompletion || this.isPlaying()) {
                        return;
                    }
                    if (this.repeatMode == 0 && !force) {
                        Log.i(this.logTag, "GOTO IDLE STATE");
                        this.seekToMs(0);
                        this.shutdownPlayback();
                        this.idleQueued = false;
                        this.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
                        return;
                    }
                    if (this.repeatMode != 2 && !force) {
                        break;
                    }
                    this.queuePosition = 0;
                    break;
                }
                this.queuePosition++;
                break;
            }
            case 1: {
                Log.i("ZPP", "SHUFFLE_NORMAL");
                final int queueSize = this.queueSize;
                // Marks every queue position already in history as -1 and counts what is left;
                // positions past the end of the queue are ignored.
                final int[] order = new int[queueSize];
                for (int i = 0; i < queueSize; ++i) {
                    order[i] = i;
                }
                int remaining = queueSize;
                for (int j = 0, played = this.history.size(); j < played; ++j) {
                    final int index = this.history.get(j);
                    if (index < queueSize) {
                        if (order[index] >= 0) {
                            --remaining;
                            order[index] = -1;
                        }
                    }
                }
                // When every track has been played, it stops unless repeat is 2 or force is set;
                // either of those starts a new round over the whole queue.
                if (remaining <= 0) {
                    Log.i("ZPP", "everything's already been played");
                    if (this.repeatMode != 2 && !force) {
                        if (!this.isPlaying()) {
                            this.shutdownPlayback();
                            if (this.idleQueued) {
                                this.idleQueued = false;
                                return;
                            }
                        }
                        return;
                    }
                    for (int k = 0; k < queueSize; ++k) {
                        order[k] = k;
                    }
                    remaining = queueSize;
                }
                // Walks to the pick-th unplayed position. With order [0,-1,2,-1] and pick 1,
                // position 0 uses up the pick, position 1 is skipped and position 2 is chosen.
                int pick = PlaybackService.randomPicker.nextValue(remaining);
                int position = -1;
                do {
                    ++position;
                } while (order[position] < 0 || --pick >= 0);
                this.queuePosition = position;
                break;
            }
            case 2: {
                // Mode 2 tops up the queue with random library tracks and then steps forward one
                // entry.
                this.fillShuffleQueue();
                ++this.queuePosition;
                break;
            }
            default:
                break;
        }
        this.stopAndClear(false);
        this.loadCurrentTrack();
        this.startPlayback();
        this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
    }
    
    /**
     * Inserts ids at position and moves later entries back. A negative position first empties the
     * queue, so the ids replace it, and a position past the end appends.
     */
    private void insertTracks(final long[] array, int position) {
        final int length = array.length;
        if (position < 0) {
            this.queueSize = 0;
            position = 0;
        }
        this.ensureQueueCapacity(this.queueSize + length);
        if (position > this.queueSize) {
            position = this.queueSize;
        }
        // move the tail back by the number of inserted tracks
        for (int i = this.queueSize - position; i > 0; --i) {
            this.queueIds[position + i + length - 1] = this.queueIds[position + i - 1];
        }
        // For example, inserting two ids at 3 into a queue of 5 moves entries 4 and 3 to 6 and 5;
        // the ids then fill slots 3 and 4.
        for (int j = 0; j < length; ++j) {
            this.queueIds[position + j] = array[j];
        }
        this.queueSize += length;
        if (this.queueSize == 0) {
            this.currentCursor.close();
            this.currentCursor = null;
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        }
    }
    
    public final void broadcastMetaChanged() {
        this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
    }
    
    public final int getQueuePosition() {
        return this.queuePosition;
    }
    
    public final int getRepeatMode() {
        return this.repeatMode;
    }
    
    /**
     * Returns -1 when no track is selected or the player is not prepared, so a failed load counts
     * as no track.
     */
    public final long getCurrentQueueId() {
        return (this.queuePosition >= 0 && PlaybackService.prepared) ? this.queueIds[this.queuePosition] : -1L;
    }
    
    /**
     * Jumps to a queue position, loads and starts it. In shuffle mode 2 the queue is then topped
     * up around the new position.
     */
    public final void playIndex(final int queuePosition) {
        this.stopAndClear(false);
        this.queuePosition = queuePosition;
        this.loadCurrentTrack();
        this.startPlayback();
        this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        if (this.shuffleMode == 2) {
            this.fillShuffleQueue();
        }
    }
    
    /**
     * Cycles through 0 → 2 → 1 → 0. Entering 1 turns shuffle off, and toggleShuffle turns repeat 1
     * into 2, so these two methods do not leave repeat 1 and shuffle on together.
     */
    public final void cycleRepeatMode() {
        if (this.repeatMode == 0) {
            this.repeatMode = 2;
        }
        else if (this.repeatMode == 2) {
            this.repeatMode = 1;
            if (this.shuffleMode != 0) {
                this.setShuffleMode(0);
            }
        }
        else {
            this.repeatMode = 0;
        }
        this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
    }
    
    /**
     * Switches only between off and mode 1; mode 2 can only be turned off from here.
     */
    public final void toggleShuffle() {
        if (this.shuffleMode == 0) {
            this.setShuffleMode(1);
            if (this.repeatMode == 1) {
                this.repeatMode = 2;
            }
        }
        else if (this.shuffleMode == 1 || this.shuffleMode == 2) {
            this.setShuffleMode(0);
        }
        this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
    }
    
    /**
     * Returns early when the mode is unchanged and the queue has entries. Mode 2 loads the library
     * ids, replaces the queue with random picks and plays from its first entry; when the library
     * cannot be read, shuffle is turned off instead. Modes 0 and 1 only set the field.
     */
    final void setShuffleMode(final int shuffleMode) {
        if (this.shuffleMode == shuffleMode && this.queueSize > 0) {
            return;
        }
        this.shuffleMode = shuffleMode;
        if (this.shuffleMode == 2) {
            if (this.loadAllTrackIds()) {
                this.queueSize = 0;
                this.fillShuffleQueue();
                this.queuePosition = 0;
                this.loadCurrentTrack();
                this.startPlayback();
                this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
                return;
            }
            this.shuffleMode = 0;
        }
    }
    
    /**
     * Keeps the mode-2 queue short. Once more than 10 entries lie behind the current one, the
     * oldest are cut so that 8 played entries remain. Random library tracks are then appended
     * until 6 follow the current one. For example, at position 15, entries 0-6 are removed and the
     * position becomes 8. With a queue of 10 at position 8, 5 tracks are added, bringing it to 15.
     * A position of -1 counts as -1, so an empty queue receives 6 tracks.
     */
    private void fillShuffleQueue() {
        boolean changed;
        if (this.queuePosition > 10) {
            if (this.removeRange(0, this.queuePosition - 9) > 0) {
                this.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
            }
            changed = true;
        }
        else {
            changed = false;
        }
        final int toAdd = 7 - (this.queueSize - (this.queuePosition < 0 ? -1 : this.queuePosition));
        for (int i = 0; i < toAdd; ++i) {
            int lookback = this.history.size();
            int pick;
            // pick a track not among the most recent entries, halving the window on each collision
            while (true) {
                pick = PlaybackService.randomPicker.nextValue(this.allTrackIds.length);
                boolean recent = false;
                // Once lookback reaches 0, the check is skipped and the pick is taken, so the loop
                // ends even when the history covers the whole library.
                if (lookback != 0) {
                    final int historySize = this.history.size();
                    final int limit = historySize < lookback ? historySize : lookback;
                    final int last = historySize - 1;
                    for (int j = 0; j < limit; ++j) {
                        if (this.history.get(last - j) == pick) {
                            recent = true;
                            break;
                        }
                    }
                }
                if (!recent) {
                    break;
                }
                lookback /= 2;
            }
            // The pick, an index into allTrackIds, joins history so that later fills avoid it.
            this.history.add(pick);
            if (this.history.size() > 100) {
                this.history.remove(0);
            }
            this.ensureQueueCapacity(this.queueSize + 1);
            this.queueIds[this.queueSize++] = this.allTrackIds[pick];
            changed = true;
        }
        if (changed) {
            this.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
        }
    }
    
    /**
     * Removes every queue entry with this id and returns how many were removed; queuechanged is
     * sent once, after the lock is released.
     */
    public final int removeTrackById(final long id) {
        int removed;
        synchronized (this) {
            removed = 0;
            for (int i = 0; i < this.queueSize; ++i) {
                if (this.queueIds[i] == id) {
                    removed += this.removeRange(i, i);
                    // The next entry has moved into slot i, so that slot is checked again.
                    --i;
                }
            }
        }
        if (removed > 0) {
            this.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
        }
        return removed;
    }
    
    /**
     * Removes positions first..last inclusive, clamped to the queue, and returns the count from
     * the clamped bounds. When the current track lies inside the range, the entry that moves into
     * first takes its place (or entry 0 when first is now past the end). That entry is reloaded
     * and restarted only if the removed track was playing. Emptying the queue stops everything and
     * sets the position to -1. For example, removing 2..4 from a queue of 10 at position 7 returns
     * 3 and moves the position to 4.
     */
    private int removeRange(int first, int last) {
        if (last < first) {
            return 0;
        }
        if (first < 0) {
            first = 0;
        }
        if (last >= this.queueSize) {
            last = this.queueSize - 1;
        }
        boolean currentRemoved;
        if (first <= this.queuePosition && this.queuePosition <= last) {
            this.queuePosition = first;
            currentRemoved = true;
        }
        else {
            if (this.queuePosition > last) {
                this.queuePosition -= last - first + 1;
            }
            currentRemoved = false;
        }
        final int tail = this.queueSize - last - 1;
        for (int i = 0; i < tail; ++i) {
            this.queueIds[first + i] = this.queueIds[last + 1 + i];
        }
        this.queueSize -= last - first + 1;
        if (currentRemoved) {
            if (this.queueSize == 0) {
                this.stopAndClear(true);
                this.queuePosition = -1;
                if (this.currentCursor != null) {
                    this.currentCursor.close();
                    this.currentCursor = null;
                }
            }
            else {
                if (this.queuePosition >= this.queueSize) {
                    this.queuePosition = 0;
                }
                final boolean playing = this.isPlaying();
                this.stopAndClear(false);
                this.loadCurrentTrack();
                if (playing) {
                    this.startPlayback();
                }
            }
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        }
        return last - first + 1;
    }
    
    /**
     * A track counts as loved when the stored rating for the current artist, album and media id is
     * above 0.
     */
    public final Boolean isCurrentTrackLoved() {
        return MusicInfoUtils.getTrackRating(this.getApplicationContext(), this.getCurrentArtist().toString(), this.getCurrentAlbum().toString(), this.getCurrentMediaId()) > 0;
    }
    
    public final int getShuffleMode() {
        return this.shuffleMode;
    }
    
    static Boolean isPrepared() {
        return PlaybackService.prepared;
    }
    
    /**
     * False unless a source is prepared, whatever the player itself reports.
     */
    final Boolean isPlaying() {
        return PlaybackService.prepared && this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }
    
    public final int getDuration() {
        return PlaybackService.prepared ? this.mediaPlayer.getDuration() : 0;
    }
    
    public final int getPosition() {
        return PlaybackService.prepared ? this.mediaPlayer.getCurrentPosition() : 0;
    }
    
    public final long[] getQueueIds() {
        final long[] array = new long[this.queueSize];
        // Copies only the live part of the queue, so later queue edits do not change the returned
        // array.
        // Before the first queue there is no array to copy from.
        if (this.queueIds != null)
            System.arraycopy(this.queueIds, 0, array, 0, this.queueSize);
        return array;
    }
    
    /**
     * Mode 2 inserts the ids right after the current track when another track follows it; every
     * other case appends them. Mode 1 then jumps to the first appended id and plays it. When no
     * track was selected before, playback starts from entry 0.
     */
    public final void enqueueTracks(final long[] array, final int mode) {
        if (mode == 2 && this.queuePosition + 1 < this.queueSize) {
            this.insertTracks(array, this.queuePosition + 1);
            this.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
        }
        else {
            this.insertTracks(array, Integer.MAX_VALUE);
            this.broadcastAction("app.obdevan.and.wpmusicfree.queuechanged");
            if (mode == 1) {
                this.queuePosition = this.queueSize - array.length;
                this.loadCurrentTrack();
                this.startPlayback();
                this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
                return;
            }
        }
        if (this.queuePosition < 0) {
            this.queuePosition = 0;
            this.loadCurrentTrack();
            this.startPlayback();
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        }
    }
    
    /**
     * Drops the notification and foreground state, restarts the 6 s idle message, saves the queue
     * state and sends playstatechanged. The player itself is not stopped here.
     */
    void shutdownPlayback() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(1);
        }
        this.idleHandler.removeCallbacksAndMessages(null);
        final Message message = this.idleHandler.obtainMessage();
        this.idleHandler.sendMessageDelayed(message, 6000L);
        this.stopForeground(true);
        this.foreground = false;
        this.saveQueueState();
        this.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
    }
    
    /**
     * Hands the action to each home-screen widget singleton. For playstatechanged it also sends
     * com.android.music.metachanged with the artist, album and track. Exceptions are swallowed, so
     * a widget's exception does not reach the caller.
     */
    void broadcastAction(final String s) {
        try {
            this.widget4x4Ext.onPlaybackEvent(this, s);
            this.widget4x4.handleBroadcast(this, s);
            this.widget2x1.onPlaybackEvent(this, s);
            this.widget4x1.onPlaybackEvent(this, s);
            this.widget4x1Wide.handleBroadcast(this, s);
            this.widget4x2.onPlaybackBroadcast(this, s);
            this.widget2x2.onPlaybackEvent(this, s);
            if (s == "app.obdevan.and.wpmusicfree.playstatechanged") {
                final Intent intent = new Intent("com.android.music.metachanged");
                intent.putExtra("artist", this.getCurrentArtist());
                intent.putExtra("album", this.getCurrentAlbum());
                intent.putExtra("track", this.getCurrentTitle());
                this.sendBroadcast(intent);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Toggles the current track's rating between 0 and 5, but only while a source is prepared.
     * When submit_likes is on, it also sends the change to the scrobbling service. On API 16 and
     * later, while in the foreground, the notification is rebuilt so its love icon matches.
     */
    final void submitLoveState() {
        if (MusicInfoUtils.getTrackRating(this.getApplicationContext(), this.getCurrentArtist().toString(), this.getCurrentAlbum().toString(), this.getCurrentMediaId()) > 0) {
            if (PlaybackService.prepared) {
                MusicInfoUtils.saveTrackRating(this.getApplicationContext(), this.getCurrentAlbum().toString(), this.getCurrentArtist().toString(), this.getCurrentTitle().toString(), 0, this.getCurrentMediaId());
                if (this.prefs.getBoolean("submit_likes", false)) {
                    this.submitUnloveToService();
                }
            }
        }
        else if (PlaybackService.prepared) {
            MusicInfoUtils.saveTrackRating(this.getApplicationContext(), this.getCurrentAlbum().toString(), this.getCurrentArtist().toString(), this.getCurrentTitle().toString(), 5, this.getCurrentMediaId());
            if (this.prefs.getBoolean("submit_likes", false)) {
                this.submitLoveToService();
            }
        }
        this.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
        if (Build.VERSION.SDK_INT >= 16 && this.foreground) {
            final PendingIntent activity = PendingIntent.getActivity(this.getApplicationContext(), 0, this.activityIntent, 0);
            final CharSequence currentTitle = this.getCurrentTitle();
            boolean paused = false;
            if (!this.isPlaying()) {
                paused = true;
            }
            this.updateNotification(currentTitle, activity, paused);
        }
    }
    
    final void broadcastPlayState() {
        this.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
    }
    
    /**
     * Acts only while playing: it seeks to 0 and pauses.
     */
    protected final void rewindAndPause() {
        if (PlaybackService.prepared && this.isPlaying()) {
            this.seekToPosition(0);
            this.pausePlayback();
        }
    }
    
    /**
     * After 3 s of play it restarts the current track instead of moving. In shuffle mode 1 it
     * returns to the last history entry, and does nothing when history is empty. Otherwise it
     * steps back one entry, wrapping from 0 to the last.
     */
    public final void previousTrack() {
        if (this.mediaPlayer.getCurrentPosition() > 3000) {
            this.mediaPlayer.seekTo(0);
        }
        else {
            if (this.shuffleMode == 1) {
                final int size = this.history.size();
                if (size == 0) {
                    return;
                }
                // Pops the last visited position, so repeated presses walk back through history.
                this.queuePosition = this.history.remove(size - 1);
            }
            else if (this.queuePosition > 0) {
                --this.queuePosition;
            }
            else {
                this.queuePosition = this.queueSize - 1;
            }
            this.stopAndClear(false);
            this.loadCurrentTrack();
            this.startPlayback();
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        }
    }
    
    public final void seekToPosition(final int position) {
        if (PlaybackService.prepared) {
            final int target = this.mediaPlayer.getDuration() < 0 ? this.mediaPlayer.getDuration() : position;
            this.mediaPlayer.seekTo(target);
        }
    }
    
    /**
     * Does nothing unless a source is prepared. Otherwise it pauses if playing, sets lock-screen
     * state 1 and drops the notification.
     */
    protected final void shutdownPlaybackAll() {
        if (!PlaybackService.prepared) {
            return;
        }
        if (PlaybackService.prepared && this.mediaPlayer != null && this.isPlaying()) {
            this.pausePlayback();
        }
        if (this.remoteControl != null) {
            this.remoteControl.setPlaybackState(1);
        }
        this.shutdownPlayback();
        this.stopForeground(true);
        this.foreground = false;
    }
    
    /**
     * Handles actions sent by startService. next forces a skip, previous restarts the track after
     * 2 s of play and otherwise goes back, and stop clears the player. A missing or unknown action
     * only resets the idle timer. START_STICKY asks the system to recreate the service after it is
     * killed.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        this.startId = startId;
        this.idleHandler.removeCallbacksAndMessages(null);
        if (intent != null) {
            final String action = intent.getAction();
            if ("app.obdevan.and.wpmusicfree.next".equals(action)) {
                this.advanceTrack(true, false);
            }
            else if ("app.obdevan.and.wpmusicfree.previous".equals(action)) {
                long currentPosition;
                if (PlaybackService.prepared) {
                    currentPosition = this.mediaPlayer.getCurrentPosition();
                }
                else {
                    // -1 when nothing is prepared, so previous then steps back.
                    currentPosition = -1L;
                }
                if (currentPosition < 2000L) {
                    this.previousTrack();
                }
                else {
                    this.seekToPosition(0);
                    this.startPlayback();
                }
            }
            else if ("app.obdevan.and.wpmusicfree.togglepause".equals(action)) {
                if (this.isPlaying()) {
                    this.pausePlayback();
                    this.userPaused = false;
                }
                else {
                    this.startPlayback();
                }
            }
            else if ("app.obdevan.and.wpmusicfree.pause".equals(action)) {
                this.pausePlayback();
                this.userPaused = false;
            }
            else if ("app.obdevan.and.wpmusicfree.play".equals(action)) {
                this.startPlayback();
                this.userPaused = false;
            }
            else if ("app.obdevan.and.wpmusicfree.stop".equals(action)) {
                this.stopPlayer();
                this.userPaused = false;
                this.seekToPosition(0);
            }
            else if ("app.obdevan.and.wpmusicfree.cyclerepeat".equals(action)) {
                this.cycleRepeatMode();
            }
            else if ("app.obdevan.and.wpmusicfree.toggleshuffle".equals(action)) {
                this.toggleShuffle();
            }
            else if ("app.obdevan.and.wpmusicfree.playstatusrequest".equals(action)) {
                this.broadcastAction("app.obdevan.and.wpmusicfree.playstatusresponse");
            }
        }
        this.idleHandler.removeCallbacksAndMessages(null);
        this.idleHandler.sendMessageDelayed(this.idleHandler.obtainMessage(), 6000L);
        return START_STICKY;
    }
    
    /**
     * Posts the foreground notification with id 1. From API 16 on, a local track gets a large
     * custom view whose play, previous, next, love and quit buttons send the control broadcasts.
     * Other sources get a plain title and one play/pause action, and for them a paused call leaves
     * the foreground instead. Older versions use a smaller custom view with only play and next.
     * paused picks the icons and makes the notification dismissable.
     */
    final void updateNotification(final CharSequence ticker, final PendingIntent intent, final Boolean paused) {
        if (Build.VERSION.SDK_INT >= 16) {
            final Notification.Builder setWhen = new Notification.Builder(this.getApplicationContext()).setTicker(ticker).setContentIntent(intent).setWhen(0L);
            final RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.jbnotificationlarge);
            if (paused) {
                setWhen.setSmallIcon(R.drawable.pause1);
            }
            else {
                setWhen.setSmallIcon(R.drawable.play1);
            }
            setWhen.setOngoing(!paused);
            if (PlaybackService.sourceType == 0) {
                remoteViews.setTextViewText(R.id.track, this.getCurrentTitle());
                remoteViews.setTextViewText(R.id.artist, this.getCurrentArtist().toString().toUpperCase());
                remoteViews.setOnClickPendingIntent(R.id.play, PendingIntent.getBroadcast(this, 0, new Intent("app.obdevan.and.wpmusicfree.togglepause"), 0));
                remoteViews.setOnClickPendingIntent(R.id.prev, PendingIntent.getBroadcast(this, 0, new Intent("app.obdevan.and.wpmusicfree.previous"), 0));
                remoteViews.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(this, 0, new Intent("app.obdevan.and.wpmusicfree.next"), 0));
                remoteViews.setOnClickPendingIntent(R.id.love, PendingIntent.getBroadcast(this, 0, new Intent("app.obdevan.and.wpmusicfree.togglelove"), 0));
                remoteViews.setOnClickPendingIntent(R.id.quit, PendingIntent.getBroadcast(this, 0, new Intent("app.obdevan.and.wpmusicfree.remove"), 0));
                if (paused) {
                    remoteViews.setImageViewResource(R.id.play, R.drawable._play);
                }
                else {
                    remoteViews.setImageViewResource(R.id.play, R.drawable._pause);
                }
                if (MusicInfoUtils.getTrackRating(this, this.getCurrentArtist().toString(), this.getCurrentAlbum().toString(), this.getCurrentMediaId()) > 0) {
                    remoteViews.setImageViewResource(R.id.love, R.drawable.dolove);
                }
                else {
                    remoteViews.setImageViewResource(R.id.love, R.drawable.dontlove);
                }
                setWhen.setContentTitle(this.getCurrentTitle());
                setWhen.setContentText(this.getCurrentArtist());
            }
            else {
                if (paused) {
                    this.stopForeground(true);
                    this.foreground = false;
                    return;
                }
                setWhen.setContentTitle(this.radioTitle);
                setWhen.setContentText(this.radioSubtitle);
                final Intent toggleIntent = new Intent("app.obdevan.and.wpmusicfree.togglepause");
                // FLAG_ONE_SHOT lets this pending intent fire only once.
                final PendingIntent broadcast = PendingIntent.getBroadcast(this.getApplicationContext(), 0, toggleIntent, PendingIntent.FLAG_ONE_SHOT);
                setWhen.addAction(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause, "", broadcast);
            }
            if (PlaybackService.sourceType == 0) {
                try {
                    // The artwork falls back to the cached album-plus-artist image. A decoding
                    // failure or running out of memory leaves the notification without art.
                    final Bitmap decodeArtwork = this.decodeArtwork(this.getCurrentAlbumId(), this.notifIconSize, this.notifIconSize);
                    if (decodeArtwork != null) {
                        setWhen.setLargeIcon(decodeArtwork);
                        remoteViews.setImageViewBitmap(R.id.art, new RenderedBitmapDrawable(decodeArtwork, this.notifIconSize).renderBitmap());
                    }
                    else {
                        final Bitmap decodeScaledBitmap = MusicInfoUtils.decodeScaledBitmap(new CacheManager(this.getApplicationContext(), true).create(new StringBuilder(String.valueOf(this.getCurrentAlbum())).append(this.getCurrentArtist()).toString()), this.notifIconSize, 1);
                        setWhen.setLargeIcon(decodeScaledBitmap);
                        remoteViews.setImageViewBitmap(R.id.art, new RenderedBitmapDrawable(decodeScaledBitmap, this.notifIconSize).renderBitmap());
                    }
                }
                catch (Exception | OutOfMemoryError ex) {}
            }
            setWhen.setPriority(Notification.PRIORITY_HIGH);
            if (PlaybackService.sourceType == 0) {
                final Notification build = setWhen.build();
                build.bigContentView = remoteViews;
                this.startForeground(1, build);
                this.foreground = true;
            }
            else {
                this.startForeground(1, setWhen.build());
                this.foreground = true;
            }
        }
        else {
            final Notification.Builder setContentIntent = new Notification.Builder(this.getApplicationContext()).setTicker(ticker).setContentIntent(intent);
            if (paused) {
                setContentIntent.setSmallIcon(R.drawable.pause1);
            }
            else {
                setContentIntent.setSmallIcon(R.drawable.play1);
            }
            setContentIntent.setOngoing(!paused);
            final RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification);
            contentView.setTextViewText(R.id.notif_trackname, this.getCurrentTitle());
            contentView.setTextViewText(R.id.notif_artistname, this.getCurrentArtist());
            contentView.setOnClickPendingIntent(R.id.notif_play, PendingIntent.getBroadcast(this, 0, new Intent("app.obdevan.and.wpmusicfree.togglepause"), 0));
            contentView.setOnClickPendingIntent(R.id.notif_skipf, PendingIntent.getBroadcast(this, 0, new Intent("app.obdevan.and.wpmusicfree.next"), 0));
            if (paused) {
                contentView.setImageViewResource(R.id.notif_play, R.drawable.ic_media_play);
            }
            else {
                contentView.setImageViewResource(R.id.notif_play, R.drawable.ic_media_pause);
            }
            setContentIntent.setContent(contentView);
            Bitmap bitmap = null;
            try {
                bitmap = this.decodeArtwork(this.getCurrentAlbumId(), this.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), this.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height));
            }
            catch (Exception ex2) {}
            if (bitmap != null) {
                setContentIntent.setLargeIcon(bitmap);
            }
            else {
                final Bitmap decodeScaledBitmap2 = MusicInfoUtils.decodeScaledBitmap(new CacheManager(this.getApplicationContext(), true).create(new StringBuilder(String.valueOf(this.getCurrentAlbum())).append(this.getCurrentArtist()).toString()), this.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), 1);
                if (decodeScaledBitmap2 != null) {
                    setContentIntent.setLargeIcon(decodeScaledBitmap2);
                }
                else {
                    setContentIntent.setLargeIcon((Bitmap)null);
                }
            }
            this.startForeground(1, setContentIntent.getNotification());
            this.foreground = true;
        }
    }
    
    public static int getSourceType() {
        return PlaybackService.sourceType;
    }
    
    public static void resetSourceType() {
        PlaybackService.sourceType = 0;
    }
    
    static int readSourceType() {
        return PlaybackService.sourceType;
    }
    
    /**
     * Starts whatever is loaded and publishes it: audio focus, media buttons, the foreground
     * notification and the status broadcast. Per source, it also logs the play, polls radio
     * metadata or sends the podcast details. With nothing prepared, it instead asks MusicUtils to
     * play the whole music library in title order and returns. It returns at once while blocked or
     * busy. When nowplaying_check is on, a now-playing update goes to the scrobbler once per queue
     * id, and the service is bound first when it is not connected.
     */
    public final void startPlayback() {
        if (PlaybackService.blocked || this.busy) {
            return;
        }
        if (!PlaybackService.prepared) {
            try {
                final Cursor query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "is_music=1", null, "title_key");
                if (query != null) {
                    MusicUtils.playFromCursor(this, query);
                    query.close();
                }
                return;
            }
            catch (Exception ex) {}
        }
        this.audioManager.requestAudioFocus(this.audioFocusWatcher, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        this.audioManager.registerMediaButtonEventReceiver(this.mediaButtonComponent);
        switch (PlaybackService.sourceType) {
            case 0: {
                this.tickerText = this.getCurrentTitle();
                this.mediaPlayer.start();
                this.showLockScreenControls();
                // The content intent opens the player screen for local tracks; podcasts, radio and
                // streams open their own screens.
                this.activityIntent = this.playerIntent;
                break;
            }
            case 1: {
                this.tickerText = this.podcastArtist;
                this.mediaPlayer.start();
                // A podcast resumes at resumePosition, which logNewPodcast sets back to 0.
                if (this.resumePosition != 0) {
                    try {
                        this.mediaPlayer.seekTo(this.resumePosition);
                    }
                    catch (Exception ex2) {}
                }
                this.activityIntent = this.podcastIntent;
                break;
            }
            case 2: {
                this.tickerText = this.radioTitle;
                this.mediaPlayer.start();
                this.activityIntent = this.radioIntent;
                break;
            }
            case 3: {
                this.tickerText = this.radioTitle;
                this.mediaPlayer.start();
                this.activityIntent = this.homeIntent;
                break;
            }
            default:
                break;
        }
        this.playbackHandler.removeMessages(1);
        this.playbackHandler.sendEmptyMessage(2);
        // The timer that pausePlayback starts is cancelled once playback runs again.
        this.progressTimer.cancel();
        // The earlier pending intent is replaced by one for the current activity.
        this.contentIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, this.activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The sticky status is removed first and sent again below with the new track's details.
        this.getApplicationContext().removeStickyBroadcast(this.statusIntent);
        if (PlaybackService.sourceType == 0) {
            if (Build.VERSION.SDK_INT >= 14) {
                this.updateNotification(this.tickerText, this.contentIntent, false);
            }
            else {
                final Notification notification = new Notification(R.drawable.play1, this.tickerText, 0L);
                notification.icon = R.drawable.play1;
                notification.tickerText = this.tickerText;
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                notification.setLatestEventInfo(this.getApplicationContext(), this.tickerText, this.getCurrentArtist(), this.contentIntent);
                this.startForeground(1, notification);
                this.foreground = true;
            }
            this.statusIntent.putExtra("title", this.getCurrentTitle());
            this.statusIntent.putExtra("artist", this.getCurrentArtist());
            this.statusIntent.putExtra("album", this.getCurrentAlbum());
            this.statusIntent.putExtra("album_ID", this.getCurrentAlbumId());
            this.getApplicationContext().sendStickyBroadcast(this.statusIntent);
            this.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
            if (Build.VERSION.SDK_INT >= 11) {
                // From API 11 on, SaveLastArtistTask runs on the thread pool; older versions log
                // the play and store LASTARTIST here instead.
                new SaveLastArtistTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            else {
                this.recordPlay(this.getCurrentQueueId(), this.getCurrentAlbumId());
                this.prefs.edit().putString("LASTARTIST", this.getCurrentArtist().toString()).commit();
            }
        }
        else if (PlaybackService.sourceType == 2) {
            final Notification notification2 = new Notification(R.drawable.play1, this.tickerText, 0L);
            notification2.icon = R.drawable.play1;
            notification2.tickerText = this.tickerText;
            notification2.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notification2.setLatestEventInfo(this.getApplicationContext(), "ZPlayer Radio", this.radioTitle, this.contentIntent);
            this.startForeground(1, notification2);
            this.foreground = true;
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
            // Any running radio metadata task is cancelled before a new one starts polling. The
            // retry timer is created once and then restarted.
            if (this.radioMetaTask != null) {
                this.radioMetaTask.cancel(true);
            }
            this.radioMetaTask = new RadioRdsPollTask(this);
            this.radioMetaTask.execute(new Void[0]);
            if (this.radioRefreshTimer == null) {
                this.radioRefreshTimer = new RdsRetryTimer(this);
            }
            this.radioRefreshTimer.start();
        }
        else if (PlaybackService.sourceType == 1) {
            this.tickerText = this.radioTitle;
            final Notification notification3 = new Notification(R.drawable.play1, this.tickerText, 0L);
            notification3.icon = R.drawable.play1;
            notification3.tickerText = this.tickerText;
            notification3.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notification3.setLatestEventInfo(this.getApplicationContext(), this.podcastArtist, this.podcastTitle, this.contentIntent);
            this.startForeground(1, notification3);
            this.foreground = true;
            this.statusIntent.putExtra("title", this.podcastTitle);
            this.statusIntent.putExtra("artist", this.podcastArtist);
            this.statusIntent.putExtra("album", this.podcastAlbum);
            this.statusIntent.putExtra("album_ID", "");
            this.statusIntent.putExtra("podcastimg", this.podcastImage);
            this.statusIntent.putExtra("currentUrl", this.podcastUrl);
            this.getApplicationContext().sendStickyBroadcast(this.statusIntent);
            this.broadcastAction("app.obdevan.and.wpmusicfree.metachanged");
        }
        final long currentQueueId = this.getCurrentQueueId();
        if (this.lastScrobbledId != currentQueueId) {
            this.lastScrobbledId = currentQueueId;
            if (this.prefs.getBoolean("nowplaying_check", false)) {
                if (this.scrobbler != null) {
                    this.scrobbler.updateNowPlaying(this.getCurrentTitle().toString(), this.getCurrentArtist().toString());
                    return;
                }
                final Intent intent = new Intent(this, ScrobblingService.class);
                this.scrobblerConnection = new ScrobbleServiceConnection(this);
                this.startService(intent);
                // Binding with flag 0 does not create the service, so startService comes first;
                // the same order is used in bindScrobbler and onCompletion.
                this.bindService(intent, this.scrobblerConnection, 0);
            }
        }
    }
    
    /**
     * Starts one PlayHistoryTask for each new track id and ignores an id that repeats the last
     * one.
     */
    void recordPlay(final long trackId, final int albumId) {
        if (this.lastArtworkId != trackId) {
            this.lastArtworkId = trackId;
            new PlayHistoryTask(this).execute(new TrackKey[] { new TrackKey(this, trackId, albumId) });
        }
    }
    
    /**
     * Acts only while the player is playing. It pauses, starts progressTimer (which startPlayback
     * cancels) and updates the notification per source. Local tracks keep a paused notification
     * and set lock-screen state 2. Podcasts and radio keep their notification from API 16 on and
     * lose it on earlier versions. Streams always lose it.
     */
    final void pausePlayback() {
        if (this.mediaPlayer.isPlaying()) {
            if (PlaybackService.prepared) {
                this.mediaPlayer.pause();
                this.progressTimer.start();
                this.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
            }
            switch (PlaybackService.sourceType) {
                case 0: {
                    if (Build.VERSION.SDK_INT >= 14) {
                        final PendingIntent activity = PendingIntent.getActivity(this.getApplicationContext(), 0, this.activityIntent, 0);
                        if (this.foreground) {
                            this.updateNotification(this.tickerText, activity, true);
                        }
                        if (this.remoteControl != null) {
                            this.remoteControl.setPlaybackState(2);
                        }
                        break;
                    }
                    // Before API 14, a paused local track shows the older notification with the
                    // paused text, reposted only while in the foreground.
                    final Notification notification = new Notification(R.drawable.pause1, this.tickerText, 0L);
                    notification.icon = R.drawable.pause1;
                    notification.tickerText = this.tickerText;
                    notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                    notification.setLatestEventInfo(this.getApplicationContext(), this.tickerText, this.getString(R.string.paused), this.contentIntent);
                    notification.icon = R.drawable.pause1;
                    if (this.foreground) {
                        this.startForeground(1, notification);
                    }
                    break;
                }
                case 1: {
                    if (Build.VERSION.SDK_INT >= 16) {
                        final PendingIntent activity2 = PendingIntent.getActivity(this.getApplicationContext(), 0, this.activityIntent, 0);
                        if (this.foreground) {
                            this.updateNotification(this.tickerText, activity2, true);
                        }
                        break;
                    }
                    this.notificationManager.cancel(1);
                    this.foreground = false;
                    break;
                }
                case 2: {
                    if (Build.VERSION.SDK_INT >= 16) {
                        final PendingIntent activity3 = PendingIntent.getActivity(this.getApplicationContext(), 0, this.activityIntent, 0);
                        if (this.foreground) {
                            this.updateNotification(this.tickerText, activity3, true);
                        }
                        break;
                    }
                    this.notificationManager.cancel(1);
                    this.foreground = false;
                    break;
                }
                default: {
                    this.notificationManager.cancel(1);
                    this.foreground = false;
                    break;
                }
            }
        }
    }
    
    final void seekToMs(final int position) {
        if (PlaybackService.prepared) {
            this.mediaPlayer.seekTo(position);
        }
    }
    
    /**
     * Stops completely: clears the track, marks nothing as prepared, resets the player to idle and
     * removes the notification and the sticky status.
     */
    final void stopPlayer() {
        this.stopAndClear(true);
        PlaybackService.prepared = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }
        this.closePlayer();
    }
    
    /**
     * Stops the player and forgets the current track. It then either goes idle through
     * shutdownPlayback or, with goIdle false, leaves the foreground but keeps the notification, as
     * loading the next track does.
     */
    private void stopAndClear(final boolean goIdle) {
        if (PlaybackService.prepared && this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
        if (this.remoteControl != null) {
            this.remoteControl.setPlaybackState(1);
        }
        this.currentPath = null;
        if (this.currentCursor != null) {
            this.currentCursor.close();
            this.currentCursor = null;
        }
        if (goIdle) {
            this.shutdownPlayback();
        }
        else {
            this.stopForeground(false);
            this.foreground = false;
        }
        if (goIdle) {
            this.idleQueued = false;
        }
    }
    
    final void submitLoveToService() {
        if (this.scrobbler != null) {
            this.scrobbler.loveTrack(this.getCurrentTitle().toString(), this.getCurrentArtist().toString());
        }
    }
    
    final void submitUnloveToService() {
        if (this.scrobbler != null) {
            this.scrobbler.banTrack(this.getCurrentTitle().toString(), this.getCurrentArtist().toString());
        }
    }
    
    /**
     * Looks up the album's artist by the current track's album_key (column 8). The result is empty
     * for other sources, an unknown album or any error.
     */
    protected final CharSequence getAlbumArtist() {
        switch (PlaybackService.sourceType) {
            case 0: {
                try {
                    final Cursor query = this.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "DISTINCT artist" }, "album_key=?", new String[] { this.currentCursor.getString(8) }, null);
                    if (query.moveToFirst()) {
                        final String string = query.getString(0);
                        query.close();
                        return string;
                    }
                    query.close();
                    break;
                }
                catch (Exception ex) {
                    return "";
                }
            }
            default:
                break;
        }
        return "";
    }
    
    /**
     * Starts and binds the scrobbling service only when it is not already connected.
     */
    final void bindScrobbler() {
        if (this.scrobbler == null) {
            final Intent intent = new Intent(this, ScrobblingService.class);
            this.scrobblerConnection = new PlaybackServiceConnection6(this);
            this.startService(intent);
            this.bindService(intent, this.scrobblerConnection, 0);
        }
    }
    
    final boolean checkScrobbleTrack(final String s, final String s2) {
        return this.scrobbler != null && this.scrobbler.shout(s, s2);
    }
    
    /**
     * Removes the notification and the sticky status and tells listeners through SERVICECLOSE that
     * the player has closed.
     */
    private void closePlayer() {
        this.notificationManager.cancel(1);
        this.stopForeground(true);
        this.foreground = false;
        this.getApplicationContext().removeStickyBroadcast(this.statusIntent);
        this.getApplicationContext().sendBroadcast(new Intent("app.obdevan.and.wpmusicfree.SERVICECLOSE"));
    }
    
    /**
     * Plays an album's tracks in track order from the first one. It returns true whenever the
     * query gives a cursor, even an empty one.
     */
    final boolean queueAlbumById(final int albumId) {
        final String[] array = { "_id" };
        final String[] array2 = { String.valueOf(albumId) };
        boolean b = false;
        final Cursor query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, array, "album_id =?", array2, "track");
        if (query != null) {
            MusicUtils.playAll(this, MusicUtils.getTrackIds(query), 0);
            query.close();
            b = true;
        }
        return b;
    }
    
    /**
     * Same as queueAlbumById, but matched by album_key.
     */
    final boolean queueAlbumByKey(final String s) {
        final String[] array = { "_id" };
        final String[] array2 = { s };
        boolean b = false;
        final Cursor query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, array, "album_key =?", array2, "track");
        if (query != null) {
            MusicUtils.playAll(this, MusicUtils.getTrackIds(query), 0);
            query.close();
            b = true;
        }
        return b;
    }
    
    /**
     * Plays the genre's member tracks sorted by title.
     */
    final boolean queueGenreById(final long genreId) {
        boolean b = false;
        final Cursor query = this.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), new String[] { "_id" }, null, null, "title");
        if (query != null) {
            MusicUtils.playAll(this, MusicUtils.getTrackIds(query), 0);
            query.close();
            b = true;
        }
        return b;
    }
    
    final boolean queueCollection(final long id, final int type) {
        return MusicUtils.playCollection(this, id, type);
    }
    
    /**
     * Plays the 100 most recently added music files, newest first; the LIMIT is carried in the
     * sort-order string.
     */
    final Boolean queueRecentTracks() {
        final String[] array = { "_id" };
        Boolean b = false;
        final Cursor query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, array, "is_music=1", null, "date_added DESC LIMIT 100");
        if (query != null && query.getCount() > 0) {
            MusicUtils.playAll(this, MusicUtils.getTrackIds(query), 0);
            query.close();
            b = true;
        }
        return b;
    }
    
    /**
     * Plays an artist's tracks sorted by title_key, starting at position.
     */
    final Boolean queueArtist(final String s, final int position) {
        final String[] array = { "_id" };
        final String[] array2 = { s };
        Boolean b = false;
        final Cursor query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, array, "artist=?", array2, "title_key");
        if (query != null) {
            MusicUtils.playAll(this, MusicUtils.getTrackIds(query), position);
            query.close();
            b = true;
        }
        return b;
    }
    
    /**
     * Collects the ids rated 5 in the app database into an OR chain such as _id='3' OR _id='9',
     * then plays the matching media rows sorted by id, starting at position.
     */
    final Boolean queueTopRated(final int position) {
        Boolean value = false;
        final Cursor query = Database.query("SELECT _id FROM TRACKRATINGS WHERE Rating = 5", (String[])null);
        if (query == null || query.getCount() <= 0) {
            query.close();
            return false;
        }
        final StringBuilder sb = new StringBuilder("");
        Boolean first = true;
        while (query.moveToNext()) {
            if (first) {
                sb.append("_id='" + query.getString(0) + "' ");
            }
            else {
                sb.append("OR _id='" + query.getString(0) + "' ");
            }
            first = false;
        }
        final Cursor query2 = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, sb.toString(), null, "_id");
        if (query2 != null) {
            MusicUtils.playAll(this, MusicUtils.getTrackIds(query2), position);
            value = true;
            query2.close();
        }
        query.close();
        return value;
    }
    
    /**
     * Plays the 100 most played tracks in play-count order. The media store returns them sorted by
     * id, so each slot j is filled by finding the history's j-th id in that cursor. For example,
     * history 9, 3 and cursor 3, 9 give 9 then 3.
     */
    final Boolean queueMostPlayed() {
        Boolean value = false;
        final Cursor query = Database.query("SELECT Track_ID FROM PLAYBACK_HISTORY ORDER BY PlayCount DESC LIMIT 100", (String[])null);
        if (query == null || query.getCount() <= 0) {
            query.close();
            return false;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("_id IN (");
        final long[] trackIds = MusicUtils.getTrackIds(query);
        for (int i = 0; i < trackIds.length; ++i) {
            sb.append(trackIds[i]);
            if (i < trackIds.length - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        final Cursor query2 = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, sb.toString(), null, "_id");
        if (query2 != null) {
            final int count = query2.getCount();
            final long[] ordered = new long[count];
            // keep the play-count order of the history query
            for (int j = 0; j < count; ++j) {
                query2.moveToPosition(findCursorPosition(query2, trackIds[j]));
                ordered[j] = query2.getInt(0);
            }
            MusicUtils.playAll(this, ordered, 0);
            value = true;
            query2.close();
        }
        query.close();
        return value;
    }
    
    /**
     * Linear search for id in column 0. It returns 0 when the id is not found, so a missing id
     * maps to the first row.
     */
    private static int findCursorPosition(final Cursor cursor, final long id) {
        for (int i = 0; i < cursor.getCount(); ++i) {
            cursor.moveToPosition(i);
            if (id == cursor.getInt(0)) {
                return i;
            }
        }
        return 0;
    }
    
    final int getCurrentIndex() {
        return this.queuePosition;
    }
    
    /**
     * 10^-500 is below the smallest double and evaluates to 0, so both channels go silent and
     * volumeLevel stays 0 until it is set again.
     */
    final void mute() {
        this.setVolumeLevel((float)Math.pow(10.0, -500.0));
    }
    
    final void restartProgress() {
        this.playbackHandler.removeMessages(1);
        this.playbackHandler.sendEmptyMessage(2);
    }
    
    /**
     * The new dims take effect at once, because the current level is applied again.
     */
    final void setSpeakerDims(final float leftSpeakerDim, final float rightSpeakerDim) {
        this.leftSpeakerDim = leftSpeakerDim;
        this.rightSpeakerDim = rightSpeakerDim;
        this.setVolumeLevel(this.volumeLevel);
    }
    
    /**
     * Each channel gets its dim times level: dims 1.0 and 0.5 at level 0.8 give 0.8 and 0.4.
     */
    final void setVolumeLevel(final float level) {
        this.mediaPlayer.setVolume(this.leftSpeakerDim * level, this.rightSpeakerDim * level);
        this.volumeLevel = level;
    }
    
    /**
     * Returns the titles of the next two queue entries for linear play, and empty strings for
     * positions past the end or while shuffling. The ids are written into the array first and
     * queried in one IN clause. Each is then replaced by the title of the row whose id matches,
     * and any slot that is not found ends as an empty string.
     */
    final String[] getUpcomingTrackIds() {
        final String[] array = { "", "" };
        final boolean[] found = new boolean[2];
        if (this.shuffleMode == 0) {
            final String[] projection = { "title", "_id" };
            for (int i = 0; i < 2; ++i) {
                try {
                    if (this.queuePosition + i <= this.queueSize - 2) {
                        array[i] = String.valueOf(this.queueIds[this.queuePosition + i + 1]);
                    }
                }
                catch (Exception ex) {
                    break;
                }
            }
            final Cursor query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, new StringBuilder("_id IN ( ").append((array[0] != "") ? array[0] : "").append((array[1] != "") ? (", " + array[1]) : "").append(" )").toString(), null, null);
            if (query != null) {
                for (int j = 0; j < query.getCount(); ++j) {
                    if (query.moveToPosition(j)) {
                        if (query.getString(1).equalsIgnoreCase(array[0])) {
                            array[0] = query.getString(0);
                            found[0] = true;
                        }
                        else if (query.getString(1).equalsIgnoreCase(array[1])) {
                            array[1] = query.getString(0);
                            found[1] = true;
                        }
                    }
                }
                query.close();
            }
            for (int k = 0; k < 2; ++k) {
                if (!found[k]) {
                    array[k] = "";
                }
            }
            return array;
        }
        return array;
    }
    
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        PlaybackService.prepared = true;
        this.startPlayback();
    }
    
    /**
     * Tears down in an order that matters. The effect settings and speaker dims are saved first.
     * saveQueueState runs while the player still holds its prepared source, so the seek point can
     * be read, and only then is the player paused and released. After that, the notification,
     * receivers and database are closed.
     */
    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= 9) {
            this.releaseEffects();
        }
        this.telephony.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
        final SharedPreferences.Editor edit = this.prefs.edit();
        edit.putFloat("leftspeakerdim", this.leftSpeakerDim);
        edit.putFloat("rightspeakerdim", this.rightSpeakerDim);
        edit.commit();
        this.audioManager.unregisterMediaButtonEventReceiver(this.mediaButtonReceiver);
        this.audioManager.abandonAudioFocus(this.audioFocusWatcher);
        this.wakeLock.release();
        this.saveQueueState();
        this.playbackHandler.removeCallbacksAndMessages(null);
        this.broadcastAction("app.obdevan.and.wpmusicfree.playerclosed");
        if (this.mediaPlayer != null) {
            if (PlaybackService.prepared && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            PlaybackService.prepared = false;
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.closePlayer();
        this.unregisterReceiver(this.controlReceiver);
        if (this.mediaMountReceiver != null) {
            this.unregisterReceiver(this.mediaMountReceiver);
            this.mediaMountReceiver = null;
        }
        Database.close();
        super.onDestroy();
    }
    
    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        switch (what) {
            case -31: {
                break;
            }
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                // The player is rebuilt with its effects and given a partial wake mode, and message
                // 3 is posted after 2 s.
                PlaybackService.prepared = false;
                this.configureMediaPlayer();
                this.mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
                this.playbackHandler.sendMessageDelayed(this.playbackHandler.obtainMessage(3), 2000L);
                break;
            }
            default: {
                PlaybackService.prepared = false;
                PlaybackService.sourceType = 0;
                break;
            }
        }
        return true;
    }
    
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        switch (PlaybackService.sourceType) {
            case 1:
            case 2: {
                this.shutdownPlayback();
                break;
            }
            case 0: {
                this.wakeLock.acquire(30000L);
                this.playbackHandler.sendEmptyMessage(6);
                this.playbackHandler.sendEmptyMessage(5);
                if (this.remoteControl != null) {
                    this.remoteControl.setPlaybackState(1);
                }
                if (this.prefs.getBoolean("scrobble_check", false)) {
                    if (this.scrobbler != null) {
                        this.scrobbler.scrobbleTrack(this.getCurrentTitle().toString(), this.getCurrentArtist());
                        return;
                    }
                    final Intent intent = new Intent(this, ScrobblingService.class);
                    this.scrobblerConnection = new ScrobbleInfoServiceConnection(this);
                    this.startService(intent);
                    this.bindService(intent, this.scrobblerConnection, 0);
                    break;
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Callers' names for the methods above: mode 2 plays next, 3 adds at the end.
     */
    public final void enqueue(final long[] array, final int mode) {
        this.enqueueTracks(array, mode);
    }
    
    final boolean playAlbum(final Integer albumId) {
        return this.queueAlbumById(albumId);
    }
    
    final void play() {
        this.startPlayback();
    }
    
    final void pause() {
        this.pausePlayback();
    }
    
    /**
     * Pauses what plays while a file is previewed in another player.
     */
    final void pauseForPreview() {
        this.pausePlayback();
    }
    
    final void stopPlayback() {
        this.stopPlayer();
    }
    
    /**
     * Each side scales its channel by 0 to 1; 1 and 1 is the centre.
     */
    final void setBalance(final float left, final float right) {
        this.setSpeakerDims(left, right);
    }
    
    final void setLockScreenEnabled(final boolean enabled) {
        this.setLockScreenActive(enabled);
    }
    
    /**
     * Stops what plays and plays the episode (source type 1); the podcast screen started next
     * reads it from these fields and the status broadcast.
     */
    final void prepareForPodcast(final String url, final String title, final String artist, final String album, final String image) {
        this.stopPlayer();
        PlaybackService.sourceType = 1;
        this.podcastUrl = url;
        this.podcastTitle = title;
        this.podcastArtist = artist;
        this.podcastAlbum = album;
        this.podcastImage = image;
        // Playback starts only when the URL prepared; otherwise the fields are set but nothing
        // plays.
        if (this.openUrl(url)) {
            this.startPlayback();
        }
    }
    
    /**
     * A podcast resumed from the history starts like a new one, without the last episode's resume
     * position.
     */
    final void logNewPodcast(final String url, final String artist, final String title, final String album, final String image) {
        this.resumePosition = 0;
        this.prepareForPodcast(url, title, artist, album, image);
    }
    
    /**
     * Stops what plays and plays the stream (source type 2); the radio screen started next reads
     * the station from these fields. A local station is looked up by its name for its details.
     */
    final void startPlayer(final String url, final String name, final String slogan, final boolean local) {
        this.stopPlayer();
        PlaybackService.sourceType = 2;
        this.podcastUrl = url;
        this.radioTitle = name;
        this.themeCacheF = slogan;
        this.themeCacheE = name;
        this.loading = local;
        if (this.openUrl(url)) {
            this.startPlayback();
        }
    }
    
    /**
     * Stops what plays and streams an online track (source type 3); its screen to return to is
     * SCloudHome.
     */
    final void playStream(final String url, final String title) {
        this.stopPlayer();
        PlaybackService.sourceType = 3;
        this.podcastUrl = url;
        this.radioTitle = title;
        if (this.openUrl(url)) {
            this.startPlayback();
        }
    }
    
    /**
     * Opens an episode or stream URL (or a downloaded file) in the player; false when it cannot be
     * prepared.
     */
    private boolean openUrl(final String url) {
        try {
            // Callers run stopPlayer just before this, and that reset lets a new data source be
            // set.
            this.mediaPlayer.setDataSource(url);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.prepare();
        }
        catch (Exception ex) {
            return false;
        }
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        PlaybackService.prepared = true;
        return true;
    }
    
    final void showFreeVersionNotice() {
        Toast.makeText(this.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
    }
    
    final void showFreeVersionNotice2() {
        Toast.makeText(this.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
    }
    
    final void showFreeVersionNotice3() {
        Toast.makeText(this.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Column 0 of trackColumns, the _id.
     */
    public final int getCurrentRowId() {
        return (this.currentCursor == null) ? -1 : this.currentCursor.getInt(0);
    }
    
    /**
     * Column 6, album_id, or -1 when no track is loaded.
     */
    public final int getCurrentAlbumId() {
        return (this.currentCursor != null) ? this.currentCursor.getInt(6) : -1;
    }
    
    /**
     * Column 8, album_key.
     */
    public final String getCurrentAlbumKey() {
        return (this.currentCursor != null) ? this.currentCursor.getString(8) : null;
    }
    
    public final int getCurrentMediaId() {
        return (this.currentCursor != null) ? this.currentCursor.getInt(0) : -1;
    }
    
    /**
     * The artist from column 1 for local tracks; empty for any other source or when no track is
     * loaded.
     */
    protected final String getCurrentArtist() {
        switch (PlaybackService.sourceType) {
            default: {
                return "";
            }
            case 0: {
                String s;
                if (this.currentCursor != null) {
                    s = this.currentCursor.getString(1);
                }
                else {
                    s = "";
                }
                return s;
            }
        }
    }
    
    /**
     * Column 4, the _data file path.
     */
    protected final String getCurrentPath() {
        switch (PlaybackService.sourceType) {
            default: {
                return "";
            }
            case 0: {
                String s;
                if (this.currentCursor != null) {
                    s = this.currentCursor.getString(4);
                }
                else {
                    s = "";
                }
                return s;
            }
        }
    }
    
    /**
     * Column 3, the title.
     */
    protected final CharSequence getCurrentTitle() {
        switch (PlaybackService.sourceType) {
            default: {
                return "";
            }
            case 0: {
                CharSequence charSequence;
                if (this.currentCursor != null) {
                    charSequence = this.currentCursor.getString(3);
                }
                else {
                    charSequence = "";
                }
                return charSequence;
            }
        }
    }
    
    /**
     * Column 2, the album.
     */
    public final String getCurrentAlbum() {
        switch (PlaybackService.sourceType) {
            default: {
                return "";
            }
            case 0: {
                String s;
                if (this.currentCursor != null) {
                    s = this.currentCursor.getString(2);
                }
                else {
                    s = "";
                }
                return s;
            }
        }
    }
    
    public final int getAudioSessionId() {
        return this.mediaPlayer.getAudioSessionId();
    }
    
    /**
     * Reads the album art for albumId through FileUtils.sArtworkUri and scales it to exactly width
     * by height, recycling the full-size bitmap when a new one was made. It returns null when
     * there is no art file or memory runs out, and an opened descriptor is closed on every path.
     */
    private Bitmap decodeArtwork(final int albumId, final int width, final int height) {
        final Uri withAppendedId = ContentUris.withAppendedId(FileUtils.sArtworkUri, albumId);
        Bitmap scaledBitmap;
        if (withAppendedId != null) {
            ParcelFileDescriptor openFileDescriptor = null;
            try {
                openFileDescriptor = this.getContentResolver().openFileDescriptor(withAppendedId, "r");
                final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor(), null, null);
                if (bitmap != null) {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    if (scaledBitmap != bitmap) {
                        bitmap.recycle();
                    }
                }
                else {
                    scaledBitmap = bitmap;
                }
            }
            catch (FileNotFoundException ex) {
                return null;
            }
            catch (OutOfMemoryError outOfMemoryError) {
                return null;
            }
            finally {
                if (openFileDescriptor != null) {
                    try {
                        openFileDescriptor.close();
                    }
                    catch (Exception ex4) {}
                }
            }
        }
        else {
            scaledBitmap = null;
        }
        return scaledBitmap;
    }
    
    static {
        randomPicker = new NonRepeatingRandom();
        // The getters read these columns by index: 0 _id, 1 artist, 2 album, 3 title, 4 _data, 5
        // mime_type, 6 album_id, 7 artist_id, 8 album_key.
        trackColumns = new String[] { "audio._id AS _id", "artist", "album", "title", "_data", "mime_type", "album_id", "artist_id", "album_key" };
        PlaybackService.sourceType = 0;
        PlaybackService.blocked = false;
    }
}
