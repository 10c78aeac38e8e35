/*
 * A variant of the landscape video player that hides the system UI through a FullscreenController
 * and auto-hides its controls with a Handler. Playback by MediaStore id, skip-button state and
 * volume-key handling follow the same steps as the other player, but this one keeps no
 * touch-timing state. Tapping the holder view goes to one listener, and the four controls share
 * touchListener. scheduleHide runs hideRunnable after a delay, replacing any pending run: first
 * 100 ms after creation through onPostCreate, then 3000 ms through scheduleAutoHide.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.Toast;

import app.obdevan.and.wpmusicfree.fullscreen.FullscreenController;
import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPToast;

public class VideoPlayerFL extends Activity {
    VideoView videoView;
    TextView positionText, durationText;
    private TextView volumeText;
    private TextView titleText;
    private FRButton rewindButton;
    private FFButton forwardButton;
    PlayPauseButton playPauseButton;
    VideoPlayerFLProgressTimer hideTimer;
    SeekBar seekBar;
    private AudioManager audioManager;
    protected PlaybackService playbackService;
    protected ServiceConnection serviceConnection;

    LinearLayout topBar, bottomBar;

    /**
     * Initialized with the object because playVideo starts it during onCreate, before the later
     * setup steps have run.
     */
    final VideoPlayerFLSlideTimer progressTimer = new VideoPlayerFLSlideTimer(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_fl);
        
        bottomBar = (LinearLayout) findViewById(R.id.bottomcontrolbar);
        videoView = (VideoView) findViewById(R.id.lVideoView01);

        playPauseButton = (PlayPauseButton) findViewById(R.id.video_lplay);
        forwardButton = (FFButton) findViewById(R.id.video_lskipf);
        rewindButton = (FRButton) findViewById(R.id.video_lskipb);
        forwardButton.setDisabled(true);
        rewindButton.setDisabled(true);
        topBar = (LinearLayout) findViewById(R.id.topcontrolbar);
        topBar.setVisibility(View.GONE);


        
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

        final IntentFilter iF = new IntentFilter(android.content.Intent.ACTION_MEDIA_EJECT);
        iF.addDataScheme("file");
        iF.addDataAuthority("*", null);
        registerReceiver(mediaEjectReceiver, iF);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The intent must carry extras holding an "array" of video ids and a "position" to start
        // from.
        final Bundle extras = getIntent().getExtras();
        videoIds = extras.getIntArray("array");
        playVideo(extras.getInt("position"));

        hideTimer = new VideoPlayerFLProgressTimer(this);
        seekBar = (SeekBar) findViewById(R.id.video_lseekbar);

        seekBar.setOnSeekBarChangeListener(new VideoPlayerFLSeekListener(this));
        videoView.setOnCompletionListener(new VideoPlayerFLCompletionListener(this));
        playPauseButton.setOnClickListener(new VideoPlayerFLPlayPauseListener(this));
        rewindButton.setOnClickListener(new VideoPlayerFLPreviousListener(this));
        forwardButton.setOnClickListener(new VideoPlayerFLNextListener(this));
        
        // Full screen stuff
        int flags = 6;
        if (Build.VERSION.SDK_INT >= 19){
            flags = 0;
            setImmersive(true);
        }

        // Created after videoView is found, and setup runs before the listener is attached.
        fullscreenController = FullscreenController.create(this, videoView, flags);
        fullscreenController.setup();
        
        fullscreenController.setListener(new VideoPlayerFLControlsAnimator(this));
        findViewById(R.id.holderr).setOnClickListener(new VideoPlayerFLToggleClickListener(this));
        
        // All four controls share one listener instance, so touches on any of them go to the same
        // handler.
        rewindButton.setOnTouchListener(touchListener);
        forwardButton.setOnTouchListener(touchListener);
        playPauseButton.setOnTouchListener(touchListener);
        seekBar.setOnTouchListener(touchListener);
        
    }

    private int[] videoIds = new int[1];
    private final String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED,
                                             MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                                             MediaStore.Video.Media._ID, MediaStore.Video.Media.RESOLUTION};

    private final BroadcastReceiver mediaEjectReceiver = new VideoPlayerFLEjectReceiver(this);
    int currentIndex = 0;

    /**
     * Out-of-range indexes only clamp currentIndex and play nothing. Example: with four ids,
     * playVideo(-1) sets it to 0 and returns.
     */
    final void playVideo(final int songId) {
        if (songId < 0)
            currentIndex = 0;
        else if (songId > (videoIds.length - 1))
            currentIndex = videoIds.length - 1;
        else {
            currentIndex = songId;
            // Example: with two ids, index 0 disables rewind and enables forward, and index 1
            // enables rewind and disables forward.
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

            Cursor cursor = null;
            try {
                // Queries the row whose _ID equals the chosen id; column 4 of the projection is
                // _ID and column 0 is TITLE.
                cursor = getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Video.Media._ID.concat(" =? "),
                            new String[]{String.valueOf(videoIds[currentIndex])}, MediaStore.Video.Media.DATE_ADDED.concat(" DESC"));

                if (cursor.moveToFirst()) {
                    final Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(4)));
                    videoView.setVideoURI(uri);
                    videoView.setOnErrorListener(new VideoPlayerFLErrorListener(this));
                }
                // If no row matched, reading the title throws before the explicit close, so the
                // catch closes the cursor, finishes the activity and shows a toast.
                titleText.setText(cursor.getString(0).toUpperCase());
                cursor.close();
                videoView.start();
                progressTimer.start();
            } catch (final Exception e) {
                if (cursor != null)
                    cursor.close();
                finish();
                WPToast.makeText(getApplicationContext(), R.string.error_reading_tags, Toast.LENGTH_SHORT)
                    .show();
            }
        }
    }

    /**
     * Restarted on repeated volume presses while the top bar is visible, which pushes back its
     * finish.
     */
    final VideoPlayerFLSlideUpTimer volumeTimer = new VideoPlayerFLSlideUpTimer(this);

    
    /* Volume control */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled;
        // The volume keys are consumed here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            else
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);

            if (topBar.getVisibility() != View.VISIBLE) {
                final String streamString = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                // Two-digit volume display: a level of 3 shows as "03".
                volumeText.setText(streamString.length() < 2 ? "0" + streamString : streamString);
                final TranslateAnimation tAnim = new TranslateAnimation(0.0f, 0.0f, -500.0f, 0.0f);
                tAnim.setDuration(200);
                // The bar is made visible before its 200 ms slide-in from 500 px above, and its
                // listener acts when the slide ends.
                topBar.setVisibility(View.VISIBLE);

                tAnim.setAnimationListener(new VideoPlayerFLStartOnAnimEnd(this));

                topBar.startAnimation(tAnim);
            } else {
                volumeTimer.cancel();
                volumeTimer.start();
                final String streamString = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                volumeText.setText(streamString.length() < 2 ? "0" + streamString : streamString);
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
        final Intent i = new Intent(getApplicationContext(), PlaybackService.class);
        serviceConnection = new VideoPlayerFLServiceConnection(this);
        startService(i);
        bindService(i, serviceConnection, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unbinding throws if the connection is not bound; the catch ignores that.
            unbindService(serviceConnection);
        } catch (final Exception e) {
        }
        hideTimer.cancel();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mediaEjectReceiver);
        videoView = null;
        MusicInfoUtils.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }
    
    /**
     * Declared after onCreate but initialized with the object, so it already exists when onCreate
     * attaches it to the controls.
     */
    final View.OnTouchListener touchListener = new VideoPlayerFLDelayHideTouchListener(this);

    FullscreenController fullscreenController;

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        /* Trigger the initial hide shortly after the activity has been created */
        scheduleHide(100);
    }

    final void scheduleAutoHide() {
        scheduleHide(3000);
    }

    /**
     * Constructed with the activity on the main thread, so the posted runnable runs on the UI
     * thread.
     */
    final Handler handler = new Handler();
    final Runnable hideRunnable = new VideoPlayerFLUpdateRunnable(this);

    /* Cancel any previous scheduled handler tasks, then enqueue a new one */
    final void scheduleHide(final int delayMillis) {
        // Removing first means only the latest request runs. Example: scheduleHide(100) followed
        // at once by scheduleAutoHide runs hideRunnable a single time, 3000 ms later.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delayMillis);
    }
}
