/*
 * Plays a sequence of MediaStore video ids passed in the launching intent ("array" plus a start
 * "position"), with a bottom transport bar and a top volume bar over a VideoView. playVideo picks
 * the entry by index, sets which skip buttons are enabled, loads the URI and starts playback and
 * progressTimer. Touches on the video reach toggleControls, which slides the bars in and out, and
 * the volume keys adjust the music stream and show the top bar. The listener, timer and receiver
 * objects are built with this activity and can reach its package-visible fields such as
 * currentIndex, the bars and the timers. onResume binds PlaybackService; onPause unbinds it and
 * pauses the video.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.Toast;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPToast;

public class VideoPlayer extends Activity {
    VideoView videoView;
    TextView positionText, volumeText, durationText;
    private TextView titleText;
    private FRButton rewindButton;
    private FFButton forwardButton;
    PlayPauseButton playPauseButton;
    ProgressUpdateTimer hideTimer;
    SeekBar seekBar;
    AudioManager audioManager;
    protected PlaybackService playbackService;
    protected ServiceConnection serviceConnection;

    LinearLayout topBar, bottomBar;

    private WP7BarIntegrator mediaHelper;
    /**
     * Initialized with the object rather than in onCreate, because playVideo starts it during
     * onCreate, before hideTimer exists.
     */
    final ControlsAutoHideTimer progressTimer = new ControlsAutoHideTimer(this);

    @Override
    protected void onStart() {
        super.onStart();
        if (mediaHelper == null)
            mediaHelper = new WP7BarIntegrator(getApplicationContext());
        mediaHelper.restore();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videolandscape);

        videoView = (VideoView) findViewById(R.id.lVideoView01);

        playPauseButton = (PlayPauseButton) findViewById(R.id.video_lplay);
        forwardButton = (FFButton) findViewById(R.id.video_lskipf);
        rewindButton = (FRButton) findViewById(R.id.video_lskipb);
        forwardButton.setDisabled(true);
        rewindButton.setDisabled(true);
        topBar = (LinearLayout) findViewById(R.id.topcontrolbar);
        topBar.setVisibility(View.GONE);
        bottomBar = (LinearLayout) findViewById(R.id.bottomcontrolbar);


        positionText = (TextView) findViewById(R.id.video_lposition);
        positionText.setTypeface(FontManager.regularTypeface);

        durationText = (TextView) findViewById(R.id.video_duration);
        durationText.setTypeface(FontManager.regularTypeface);

        volumeText = (TextView) findViewById(R.id.topbar_volumetext);
        volumeText.setTypeface(FontManager.regularTypeface);

        volumeText.setTextColor(ThemeColors.accentColor);

        /* Setup audio services */
        audioManager = (AudioManager) (getSystemService(Context.AUDIO_SERVICE));

        titleText = (TextView) findViewById(R.id.topbar_tracktitle);
        titleText.setTypeface(FontManager.regularTypeface);
        titleText.setSingleLine(true);

        // ACTION_MEDIA_EJECT intents carry a file URI, and a filter with no data scheme would not
        // match them. The wildcard authority accepts any host.
        final IntentFilter iF = new IntentFilter(android.content.Intent.ACTION_MEDIA_EJECT);
        iF.addDataScheme("file");
        iF.addDataAuthority("*", null);
        registerReceiver(mediaEjectReceiver, iF);

        // Makes the hardware volume keys act on the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The intent must carry extras; a missing bundle or array would fail on these reads.
        final Bundle extras = getIntent().getExtras();
        videoIds = extras.getIntArray("array");
        playVideo(extras.getInt("position"));

        // Built after playVideo, so onPause can cancel it even if playback failed to start.
        hideTimer = new ProgressUpdateTimer(this);
        seekBar = (SeekBar) findViewById(R.id.video_lseekbar);

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener2(this));
        rewindButton.setOnClickListener(new PreviousClickListener(this));
        forwardButton.setOnClickListener(new NextClickListener2(this));
    }

    /**
     * Placeholder one-element array; onCreate replaces it with the ids from the intent before the
     * first playVideo call.
     */
    private int[] videoIds = new int[1];
    private final String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED,
                                             MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                                             MediaStore.Video.Media._ID, MediaStore.Video.Media.RESOLUTION};

    private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver(this);
    int currentIndex = 0;
    /**
     * Time of the last show or hide in toggleControls, used to ignore a hide tap that comes within
     * 800 ms of the previous change.
     */
    long lastTouchTime = System.currentTimeMillis();

    /**
     * An out-of-range index is clamped into currentIndex but nothing is loaded or started.
     * Example: with three ids, playVideo(5) sets currentIndex to 2 and returns.
     */
    final void playVideo(final int songId) {
        if (songId < 0)
            currentIndex = 0;
        else if (songId > (videoIds.length - 1))
            currentIndex = videoIds.length - 1;
        else {
            currentIndex = songId;
            // Example: with one id, index 0 takes this branch, so rewind is disabled and forward
            // keeps whatever state it already had (disabled from onCreate). With three ids, index
            // 2 takes the next branch instead.
            if (songId == 0) {
                rewindButton.setDisabled(true);
                if (videoIds.length > 1) {
                    forwardButton.setDisabled(false);
                }
            } else if (songId == videoIds.length - 1) {
                rewindButton.setDisabled(false);
                forwardButton.setDisabled(true);
            } else {
                rewindButton.setDisabled(false);
                forwardButton.setDisabled(false);
            }

            try {
                // Looks up the single row whose _ID matches the chosen id; the DATE_ADDED ordering
                // only matters if several rows match.
                final Cursor cursor = getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Video.Media._ID.concat(" =? "),
                            new String[]{String.valueOf(videoIds[currentIndex])}, MediaStore.Video.Media.DATE_ADDED.concat(" DESC"));

                try {
                    if (cursor.moveToFirst()) {
                        // Column 4 of the projection is _ID, so the playback URI is the external
                        // video URI with that id appended.
                        final Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(4)));
                        videoView.setVideoURI(uri);
                        videoView.setOnErrorListener(new PlaybackErrorListener(this));
                    }
                    // Column 0 is TITLE. If no row matched, this read throws, and the outer catch
                    // turns that into finish plus an error toast.
                    titleText.setText(cursor.getString(0).toUpperCase());
                } finally {
                    // The cursor is closed before playback starts, whether or not reading it
                    // succeeded.
                    cursor.close();
                }
                videoView.start();
                progressTimer.start();
            } catch (final Exception e) {
                finish();
                WPToast.makeText(getApplicationContext(), R.string.error_reading_tags, Toast.LENGTH_SHORT)
                    .show();
            }
        }
    }

    /* Slides the bottom bar in on touch, or both bars out once they have been shown for a moment */
    final void toggleControls(final MotionEvent event) {
        // Only touch-down events act; moves and releases fall through and change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomBar.getVisibility() != View.VISIBLE) {
                lastTouchTime = System.currentTimeMillis();
                // Slides the bottom bar up from 300 px below its place over 500 ms. The bar is
                // made visible first so the animation has something to draw.
                final TranslateAnimation tAnim = new TranslateAnimation(0.0f, 0.0f, 300.0f, 0.0f);
                tAnim.setDuration(500);
                bottomBar.setVisibility(View.VISIBLE);
                tAnim.setAnimationListener(new TimerStartAnimationListener(this));
                bottomBar.startAnimation(tAnim);
            } else if (lastTouchTime + 800 < System.currentTimeMillis()) {
                lastTouchTime = System.currentTimeMillis();
                // Stops progressTimer before both bars animate out, so it does not fire during the
                // hide.
                progressTimer.cancel();
                final TranslateAnimation topAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -300.0f);
                topAnim.setDuration(500);
                topAnim.setAnimationListener(new OverlayHideAnimationListener(this));
                // Each bar animates out only if it is currently visible; the top bar can already
                // be hidden when the bottom one is not.
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.startAnimation(topAnim);
                }
                final TranslateAnimation bottomAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 300.0f);
                bottomAnim.setDuration(500);
                bottomAnim.setAnimationListener(new PanelHideAnimationListener(this));
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.startAnimation(bottomAnim);
                }
            }
            final String texten = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // Pads the volume to two digits: a level of 7 shows as "07", while 12 is unchanged.
            volumeText.setText(texten.length() < 2 ? "0" + texten : texten);
        }
    }

    final VideoPlayerOverlayTimer volumeTimer = new VideoPlayerOverlayTimer(this);

    /* Volume control */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled;
        // Returning true for the volume keys keeps the system from handling them as well.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Flags 0 changes the level without showing the system volume panel.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            else
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);

            // If the top bar is hidden, it slides down from 500 px above over 200 ms, and its
            // listener acts when the animation ends.
            if (topBar.getVisibility() != View.VISIBLE) {
                final String texten = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                volumeText.setText(texten.length() < 2 ? "0" + texten : texten);
                final TranslateAnimation tAnim = new TranslateAnimation(0.0f, 0.0f, -500.0f, 0.0f);
                tAnim.setDuration(200);
                topBar.setVisibility(View.VISIBLE);

                tAnim.setAnimationListener(new ClockRestartAnimationListener(this));

                topBar.startAnimation(tAnim);
            } else {
                // If the bar is already shown, restarting volumeTimer pushes back whatever it does
                // when it finishes, so repeated presses keep the bar up.
                volumeTimer.cancel();
                volumeTimer.start();
                final String texten = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                volumeText.setText(texten.length() < 2 ? "0" + texten : texten);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent targets PlaybackService through the application context; the connection is
        // recreated each resume to pair with the unbind in onPause.
        final Intent i = new Intent(getApplicationContext(), PlaybackService.class);
        serviceConnection = new PlaybackServiceConnection4(this);
        startService(i);
        bindService(i, serviceConnection, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unbindService(serviceConnection);
        } catch (final Exception e) {
        }
        // Cancels hideTimer and pauses the video, so nothing runs against the surface while the
        // activity is in the background.
        hideTimer.cancel();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered; the two calls must stay paired.
        unregisterReceiver(mediaEjectReceiver);
        videoView = null;
        MusicInfoUtils.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }
}
