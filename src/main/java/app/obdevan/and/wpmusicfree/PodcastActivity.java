/*
 * Podcast player screen for the free build. onCreate shows a "not available" toast and calls
 * finish(), yet it still wires up the views, the ad, the eject receiver and the database before
 * the activity closes. While running, onResume starts and binds PlaybackService through
 * PlaybackServiceConnection8 and registers a power receiver, and onPause undoes both. onStart
 * matches the status bar to the fullscreen setting. onDestroy writes the listening position to the
 * HISTPODCAST table or deletes the entry, and onKeyDown drives a sliding volume bar from the
 * volume keys.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.PlayPauseButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;

/**
 * Podcast player screen; not available in the free version.
 */

@SuppressWarnings("unused")

public class PodcastActivity extends Activity {
    PlaybackService playbackService;
	ServiceConnection serviceConnection;
	/**
	 * Copy of the connection that onResume actually bound. onServiceLost nulls serviceConnection,
	 * so onPause unbinds through this copy instead.
	 */
	private ServiceConnection boundConnection;
	View albumArtView;
    TextView artistText;
    TextView albumText;
    TextView songText;
    TextView positionText;
    TextView durationText;
	SeekBar seekBar;
	int artSize;
	ImageLoader2 imageCache;
	String artist;
	String album;
	String title;
    String link;
    String imageUrl = "";
    private AudioManager audioManager;
	private TextView volumeText;
	PlayPauseButton playPauseButton;
    ProgL loadingBar;
	final BroadcastReceiver playbackReceiver = new TrackInfoReceiver2(this);
	final PlaybackProgressTimer hideTimer = new PlaybackProgressTimer(this);
    LinearLayout topControlBar;
    SharedPreferences prefs;
    /**
     * onDestroy compares these against margins of 10000 and 3000 to decide whether the position is
     * kept in history.
     */
    int durationSeconds = 0;
    int locationSeconds = 0;
    private ImageButton homeButton;
    /**
     * Taken from the "jumpTo" extra. 0, which is also the value when the extra is missing, means
     * no seek happens in onFirstPrepared.
     */
    private int jumpTo = 0;
    /**
     * setAlpha(int) takes values from 0 to 255, so 80 draws the home button at about 31% opacity.
     */
    private final int homeAlpha = 80;
    private boolean immersiveSupported;
    private WP7BarIntegrator statusBarHelper;
    final SlideOutTimer4 volumeHideTimer = new SlideOutTimer4(this);
    private final String historyTable ="HISTPODCAST";

    private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver6(this);
    private final BroadcastReceiver powerReceiver = new PowerStateReceiver(this);
    private int textColor = ThemeColors.accentColor;
    boolean pendingFlag = false;
    /**
     * Cleared by onFirstPrepared.
     */
    boolean firstRun = true;

    @Override
    protected void onStart()
    {
        super.onStart();
        // The helper is created once and reused across restarts.
        if(statusBarHelper == null)
            statusBarHelper = new WP7BarIntegrator(getApplicationContext());
        try{
            if(statusBarHelper.isEnabled()){
                // This reads prefs, which onCreate sets; onCreate always runs before onStart. The
                // status bar is integrated in fullscreen and restored otherwise, and any failure
                // leaves the bar as it is.
                if(prefs.getBoolean("fullscreen_check", true)){
                    statusBarHelper.integrate(ThemeColors.mutedTextColor);
                    findViewById(R.id.statusbar).setVisibility(View.INVISIBLE);
                }
                else
                    statusBarHelper.restore();
            }
            else
                findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
        }catch(Exception e){}
    }

    final View.OnClickListener homeClickListener = new PlayPauseClickListener6(this);

    /**
     * Runs on the first progress tick after the episode is prepared. An episode opened from the
     * history resumes at the jumpTo position it was saved with.
     */
    final void onFirstPrepared() {
        firstRun = false;
        if (jumpTo > 0)
            playbackService.seekToMs(jumpTo);
    }

    /**
     * The service went away: the progress timer stops reading it and the connection is dropped.
     */
    final void onServiceLost() {
        hideTimer.cancel();
        serviceConnection = null;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // API 19 is the first level with immersive mode.
        immersiveSupported = android.os.Build.VERSION.SDK_INT >= 19;
		setContentView(R.layout.podcast_face);
        // finish() only marks the activity to close after onCreate returns, so the setup below
        // still runs.
        finish();
        Toast.makeText(getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();

        try{
            AdView adView = (AdView)findViewById(R.id.adView);
            // The ad request registers the emulator as a test device.
            AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(request);
        }catch(Exception e){e.printStackTrace();}

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		artist = "";
		album = "";
		title = "";
		artSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		imageCache = new ImageLoader2(getApplicationContext());
		playPauseButton = (PlayPauseButton)findViewById(R.id.ImageButton02);
        // The play/pause button starts dimmed and has no click handler.
        playPauseButton.setOnClickListener(null);
        playPauseButton.setDimmed(true);

        topControlBar = (LinearLayout)findViewById(R.id.topcontrolbar);
        topControlBar.setVisibility(View.GONE);

        loadingBar = (ProgL)findViewById(R.id.loadingbar);
        loadingBar.setTint(ThemeColors.accentColor);
        loadingBar.show();
		audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        volumeText = (TextView)findViewById(R.id.topbar_volumetext);
        volumeText.setTextColor(ThemeColors.accentColor);
        volumeText.setTypeface(FontManager.regularTypeface);

		artistText = (TextView)findViewById(R.id.TextView_artistname);
        artistText.setTypeface(FontManager.regularTypeface);

		albumText = (TextView)findViewById(R.id.TextView_albumname);
        albumText.setTypeface(FontManager.regularTypeface);

		songText = (TextView)findViewById(R.id.TextView_songname);
        songText.setTypeface(FontManager.regularTypeface);

        positionText = (TextView)findViewById(R.id.Text_currentpos);
        positionText.setTypeface(FontManager.regularTypeface);

        durationText = (TextView)findViewById(R.id.Text_duration);
        durationText.setTypeface(FontManager.regularTypeface);

        homeButton = (ImageButton)findViewById(R.id.homejumper);
        homeButton.setAlpha(homeAlpha);
        homeButton.setOnClickListener(new MiniLauncherClickListener(this));

		// The extras are optional. With none, the fields keep the empty strings set above. The
		// title is rendered as HTML, and the artist and album as plain text.
		Bundle extras = this.getIntent().getExtras();
        if(extras != null){
            artist = extras.getString("artist");
            album = extras.getString("album");
            title = extras.getString("title" );
            jumpTo = extras.getInt("jumpTo");
			songText.setText(Html.fromHtml(title));
			artistText.setText(artist);
			albumText.setText(album);
        }

		albumArtView = findViewById(R.id.albumart);
		// MEDIA_EJECT intents carry a file: URI, so the filter needs a data scheme and an
		// authority, here any authority, or it matches nothing.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		filter.addDataAuthority("*", null);
		this.registerReceiver(mediaEjectReceiver, filter);

		seekBar = (SeekBar)findViewById(R.id.SeekBar01);
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener2(this));
		// If the database cannot be opened, the screen closes.
		try{ Database.open(getApplicationContext()); }catch(Exception e){finish();}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		try{
			Intent serviceIntent = new Intent(getApplicationContext(), PlaybackService.class);
			serviceConnection = new PlaybackServiceConnection8(this);
			startService(serviceIntent);
			bindService(serviceIntent, serviceConnection, 0);
			// Keeps the bound connection so that onPause can still unbind it after
			// serviceConnection is nulled.
			boundConnection = serviceConnection;
		}catch(Exception e){}

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered here and unregistered in onPause without a guard, so the two calls must stay
        // paired.
        this.registerReceiver(powerReceiver, filter);

        if(prefs.getBoolean("fullscreen_check", true)){
            findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else{
            findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if(textColor != ThemeColors.accentColor){
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }
    }

	@Override
	protected void onPause()
	{
		super.onPause();

        if(imageCache != null) {
            imageCache.clearMemory();
        }

        // Unregistering a receiver that is not registered throws, and that exception is ignored
        // here.
        try{ unregisterReceiver(playbackReceiver); }
        catch (Exception e) {/*Ignore*/ }

        try{ unbindService(boundConnection);
        }catch (Exception e) {/*Ignore*/ }
        boundConnection = null;

        hideTimer.cancel();
        unregisterReceiver(powerReceiver);
	}

	@Override
	public void onDestroy()
	{
        try{
            if(Database.isOpen()){
                // History is kept only when the position is past 3000 and more than 10000 remains.
                // For example, duration 600000 with location 120000 passes (600000 > 130000 and
                // 120000 > 3000). Location 2000, or location 595000, fails the test and deletes
                // the entry instead.
                if(durationSeconds > (locationSeconds + 10000) && locationSeconds > 3000){
                    ContentValues vals = new ContentValues();
                    // Text fields are stored URL-encoded, and the same encoded title is the key
                    // for the lookup, update and delete.
                    vals.put("POD_TITLE", URLEncoder.encode(title, "UTF-8"));
                    vals.put("POD_ALBUM", URLEncoder.encode(album, "UTF-8"));
                    vals.put("POD_OWNER", URLEncoder.encode(artist, "UTF-8"));
                    vals.put("POD_LINK", URLEncoder.encode(link, "UTF-8"));
                    vals.put("POD_IMGURL", imageUrl);
                    vals.put("POD_DURATION", durationSeconds);
                    vals.put("POD_LOCATION", locationSeconds);

                    // Keeps one row per encoded title: an existing row is updated, otherwise a new
                    // row is inserted.
                    Cursor existingSong = Database.query("SELECT POD_TITLE FROM HISTPODCAST WHERE POD_TITLE = '" +
                            URLEncoder.encode(title, "UTF-8") + "'", null);
                    if(existingSong == null || existingSong.getCount() < 1)
                        Database.insert(historyTable, vals);
                    else
                        Database.update(historyTable, vals, "POD_TITLE = '" + URLEncoder.encode(title, "UTF-8") + "'", null);

                    existingSong.close();
                }
                else
                    Database.delete(historyTable, "POD_TITLE ='" + URLEncoder.encode(title, "UTF-8") + "'");
            }
        }catch(Exception e){}

        // Paired with the registration in onCreate.
        unregisterReceiver(mediaEjectReceiver);
         if(imageCache != null)
             imageCache.destroy();
        serviceConnection = null;
        prefs = null;
        playbackService = null;
        MusicInfoUtils.recycleView(findViewById(R.id.foreground));
        super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The menu key opens settings. The volume keys return true, so the system's own volume
        // handling is skipped.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU){
            if(keyCode == KeyEvent.KEYCODE_MENU) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;
            }
            // The first press only reveals the bar with the current volume and does not change it.
            // Presses while the bar is visible change the volume and restart the hide timer.
            if(topControlBar.getVisibility() != View.VISIBLE){
                // Padded to two digits, so 7 shows as "07" and 12 as "12".
                String  volume = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                if(volume.length() < 2)
                    volume = "0" + volume;
                volumeText.setText(volume);

                // Slides the bar in from 300 px above over 200 ms.
                TranslateAnimation anim = new TranslateAnimation(0, 0, -300, 0);
                anim.setDuration(200);
                topControlBar.setVisibility(View.VISIBLE);
                anim.setAnimationListener(new TimerRestartAnimationListener2(this));
                topControlBar.startAnimation(anim);
                return true;
            }
            volumeHideTimer.cancel();
            volumeHideTimer.start();
            // Flags 0 change the music stream without showing the system volume panel.
            if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            else
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);


            String volume = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            if(volume.length() < 2)
                volume = "0" + volume;
            volumeText.setText(volume);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
