/*
 * Runs the player screen. onCreate picks a layout, looks up the views and attaches listeners.
 * onResume starts and binds PlaybackService, registers the battery receiver and applies the
 * fullscreen, equalizer and data preferences. onPause undoes the binding and the receivers. Most
 * button and label updates read the shared playbackService field, and the update methods check it
 * for null first. Touches pass through SwipeGestureListener, which reports swipes back through
 * onSwipe to skip tracks. onKeyDown turns the volume keys into an in-app volume bar.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.ImageSWButton;
import app.obdevan.customview.LyricsButton;
import app.obdevan.customview.PlayPauseButton;
import app.util.VerticalSeekBar;

/**
 * Acts as the click listener for the repeat, shuffle, love and equalizer buttons. It is also the
 * ViewFactory for the background switcher and the SwipeListener handed to SwipeGestureListener.
 */
public class PlayerActivity extends Activity implements View.OnClickListener,ViewSwitcher.ViewFactory,SwipeListener{
	/**
	 * Cleared when the picker started from this screen returns result code 1.
	 */
	boolean isPickerOpen = false;
	
	/**
	 * Gates onSwipe: while false, every swipe is ignored.
	 */
	boolean mediaKeysEnabled = true;
	/**
	 * True on API 19 and above. The second layout is then always used, and in non-fullscreen mode
	 * LinearLayout05 is made INVISIBLE instead of GONE.
	 */
	private boolean newlayout;
	private ImageButton repeatButton, shuffleButton;
	ImageButton batteryButton;

	private TextView nextTrackView0,nextTrackView1;
	private FRButton rewindButton;
	private FFButton fastForwardButton;
	
	
	Cursor songCursor;
	TextView currentPositionView, durationView, albumNameView, songNameView, artistNameView;
	/**
	 * Reset to empty in onCreate. The love button uses them as lookup keys for the track rating.
	 */
	String songTitle, artistName, albumName;
	ImageSWButton dotButton;
	TrackListAdapter4 lifecycleHelper;
	PlaybackService playbackService;
	ProgressTimer3 autoHideTimer = new ProgressTimer3(this);
	/**
	 * Restarted on every volume key press while the volume bar is already showing.
	 */
	final SlideOutTimer3 volumeHideTimer = new SlideOutTimer3(this);
	
	final String[] queryColumns = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM };
	private AudioManager audioManager;
	private TextView volumeText;

	SharedPreferences preferences;
	ArtLoadTask2 backgroundTask;
	int playIndex;
	/**
	 * The size in pixels of 200 dp. At a density of 2.0 this gives 400 px. It is handed to
	 * SwitcherArtLoader.
	 */
	private int artSize;
	/**
	 * Null until updateBatteryState first finds a low battery. onResume restarts it and onPause
	 * cancels it only when it exists.
	 */
	AlphaFadeTimer controlsAnimator;

	/**
	 * A new connection is made on each onResume, and onPause unbinds that same object.
	 */
	ServiceConnection serviceConnection;
	
	private WP7BarIntegrator statusBarHelper;
	/**
	 * onPause unregisters it inside a try, so a pause while it is not registered ends in the empty
	 * catch.
	 */
	final BroadcastReceiver headsetReceiver = new MetadataReceiver(this);
	
	/**
	 * Alpha levels on the 0 to 255 scale taken by ImageView.setAlpha(int).
	 */
	private final int lowAlpha = 70, midAlpha= 130 , highAlpha=210,fullAlpha=250;
	final private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	final Handler handler = new Handler();
	
	/**
	 * A snapshot of the theme accent. onResume compares it with the current value and repaints the
	 * volume text only when the theme changed.
	 */
	private int accentColor = ThemeColors.accentColor;
	SwitcherArtLoader albumArtLoader;

	
	ImageButton loveButton;
	ImageSwitcher albumArtSwitcher,backgroundSwitcher;
	
	LinearLayout topControlBar;
	
	SeekBar progressSeekBar;
	ImageButton homeJumperButton;
	Dialog dialog;
	LyricsButton lyricsButton;
	PlayPauseButton playPauseButton;
	ImageButton equalizerButton;
	
	LinearLayout equalizerAnchor,equalizerAnchorSecondary;
	
	/**
	 * The album id whose art was last requested. updateAlbumArt skips the load while the service
	 * reports the same id.
	 */
	int artAlbumId = 0;
	int pendingValue;
	private SwipeGestureListener touchInterceptor;
	/**
	 * Set when the picker returns result 1 and an art fetch starts. Cleared on any other result,
	 * on an exception, or through clearPendingLyricsFetch.
	 */
	boolean pendingLyricsFetch = false;
	
	/**
	 * A final false, so the guard in buildEqualizerBands always passes.
	 */
	final Boolean equalizerUnsupported = false;
	private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver5(
			this);
	
	int pendingAction = 0;
	// Row id of the playing track, marked in the queue list.
	int lastProgress;
	View decorView;
	
	/**
	 * After this, onPause hands a null connection to unbindService until the next onResume builds
	 * a new one.
	 */
	static void clearServiceConnection(PlayerActivity activity) {
		activity.serviceConnection = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
		
		// Loaded before the layout is chosen, because the pre-API-19 path reads "newplayer".
		preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		newlayout = Build.VERSION.SDK_INT >= 19;
		if (newlayout){
			setContentView(R.layout.playerface_version2);
		}else{
			if(preferences.getBoolean("newplayer", false)){
				setContentView(R.layout.playerface_version2);
			}else{
				setContentView(R.layout.playerface_gallery);
			}
		}
		
		// Cached so that onCreate and onResume can set system UI flags on it.
		decorView = getWindow().getDecorView();
		// Hardware volume keys adjust the music stream while this window has focus. onKeyDown
		// consumes them, though, and adjusts the stream itself.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
				
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		artSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		
		albumArtLoader = new SwitcherArtLoader(this,artSize);
		touchInterceptor = new SwipeGestureListener(this,this);
		
		songTitle = "";
		artistName = "";

		rewindButton = (FRButton) findViewById(R.id.ImageButton01);
		playPauseButton = (PlayPauseButton) findViewById(R.id.ImageButton02);
		fastForwardButton = (FFButton) findViewById(R.id.ImageButton03);

		homeJumperButton = (ImageButton) findViewById(R.id.homejumper);
		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		// Hidden until the first volume key press slides it in.
		topControlBar.setVisibility(View.GONE);

		equalizerAnchor = (LinearLayout) findViewById(R.id.equalizer_anchor);
		equalizerAnchorSecondary = (LinearLayout) findViewById(R.id.equalizer_anchor1);
		progressSeekBar = (SeekBar) findViewById(R.id.SeekBar01);
		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularTypeface);
		dotButton = (ImageSWButton) findViewById(R.id.imageButton_dot);
		// Shown later by onActivityResult. onResume hides it again when "otherdata_check" is off.
		dotButton.setVisibility(View.INVISIBLE);

		lyricsButton = (LyricsButton) findViewById(R.id.lyriks);
		// Made visible by refreshMetadata once a track is known.
		lyricsButton.setVisibility(View.INVISIBLE);
		
		repeatButton = (ImageButton) findViewById(R.id.ImageButton_repeat);
		shuffleButton = (ImageButton) findViewById(R.id.ImageButton_shuffle);
		loveButton = (ImageButton) findViewById(R.id.ImageButton_love);
		equalizerButton = (ImageButton) findViewById(R.id.ImageButton_eq);
		
		batteryButton = (ImageButton) findViewById(R.id.battery_st);
		// Shown only when updateBatteryState sees an unplugged battery at or below 15 %.
		batteryButton.setVisibility(View.INVISIBLE);
		
		artistNameView = (TextView) findViewById(R.id.TextView_artistname);
		artistNameView.setTypeface(FontManager.regularTypeface);
		// FAKE_BOLD_TEXT_FLAG draws a synthetic bold stroke over the regular typeface.
		artistNameView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		albumNameView = (TextView) findViewById(R.id.TextView_albumname);
		albumNameView.setTypeface(FontManager.regularTypeface);

		songNameView = (TextView) findViewById(R.id.TextView_songname);
		songNameView.setTypeface(FontManager.headerTypeface);
		songNameView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

		currentPositionView = (TextView) findViewById(R.id.Text_currentpos);
		currentPositionView.setTypeface(FontManager.regularTypeface);
		
		durationView = (TextView) findViewById(R.id.Text_duration);
		durationView.setTypeface(FontManager.regularTypeface);

		backgroundSwitcher = (ImageSwitcher) findViewById(R.id.background);
		// The switcher calls this activity's makeView to build its two full-size, center-cropped
		// image views.
		backgroundSwitcher.setFactory(this);
		
		
		// The background uses the slow fade pair, while the album art below uses the plain fade
		// pair.
		backgroundSwitcher.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slo_fade_in));
		
		backgroundSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slo_fade_out));
		
		
		
		albumArtSwitcher = (ImageSwitcher) findViewById(R.id.ImageView_albumart);
		albumArtSwitcher.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));
		
		albumArtSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out));
		
		albumArtSwitcher.setFactory(new ImageViewFactory(this));
		
		// The callback lets the art loader report back into this activity.
		albumArtLoader.setListener(new ArtClearCallbackImpl(this));
		
		albumArtSwitcher.setOnClickListener(new ToggleSystemUiListener(this));
		
		// Low-profile mode dims the navigation icons on API 14 and above. onResume later replaces
		// the flags with the saved "UI" value.
		if(Build.VERSION.SDK_INT >= 14 && preferences.getBoolean("dimUI", false)){
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			
		}
		volumeText.setTextColor(ThemeColors.accentColor);
		// One listener instance is shared by both next-track labels and the song title.
		final ShowTrackBrowserListener browserListener = new ShowTrackBrowserListener(this);	
		
		nextTrackView0 = (TextView) findViewById(R.id.TextView_nextrack0);
		nextTrackView0.setTypeface(FontManager.regularTypeface);
		// Alpha 130 of 255 renders the upcoming tracks as half-transparent white.
		nextTrackView0.setTextColor(Color.argb(130, 255, 255, 255));
		nextTrackView0.setOnClickListener(browserListener);
		
		nextTrackView1 = (TextView) findViewById(R.id.TextView_nextrack1);
		nextTrackView1.setTypeface(FontManager.regularTypeface);
		nextTrackView1.setOnClickListener(browserListener);
		nextTrackView1.setTextColor(Color.argb(130, 255, 255, 255));
		
		songNameView.setOnClickListener(browserListener);
		
		// An IntentFilter with a data scheme matches only intents that carry data of that scheme.
		// Media broadcasts carry the mount path as a file URI, so the scheme and the wildcard
		// authority are needed. The receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		filter.addDataAuthority("*", null);
		registerReceiver(mediaEjectReceiver, filter);
		
		repeatButton.setOnClickListener(this);
		shuffleButton.setOnClickListener(this);
		loveButton.setOnClickListener(this);
		homeJumperButton.setOnClickListener(new OpenMiniLauncherListener(this));
		dotButton.setOnClickListener(new OpenArtistGalleryListener(this));
		lyricsButton.setOnClickListener( new ShowLyricsListener(this));
		
		// Long-press on the equalizer button is wired only on API 14 and above.
		if (Build.VERSION.SDK_INT >= 14)
			equalizerButton.setOnLongClickListener(new EqPresetLongClickListener(this));
		
		if (Build.VERSION.SDK_INT < 9){
			equalizerButton.setVisibility(View.INVISIBLE);
		}
		
		// The rewind and fast-forward buttons each get both a click listener and a separate touch
		// listener.
		rewindButton.setOnClickListener(new PlayerBackClickListener(this));
		rewindButton.setOnTouchListener(new IgnoreTouchListener(this));
		playPauseButton.setOnClickListener(new PlayPauseClickListener5(this));
		fastForwardButton.setOnClickListener(new PlayerButtonClickListener(this));
		fastForwardButton.setOnTouchListener(new PassThroughTouchListener(this));
		progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		artistNameView.setOnClickListener(new ArtistClickListener3(this));
		albumNameView.setOnClickListener(new AlbumClickListener2(this));
	}

	/**
	 * Calls skipToNext(false) on the service. Any exception is swallowed, including the
	 * NullPointerException raised before the service is bound. onSwipe uses this for action 3.
	 */
	final void pausePlayback(){
		try{
			playbackService.skipToNext(false);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Asks the service for the previous track, and swallows exceptions the same way. onSwipe uses
	 * this for action 4.
	 */
	final void resumePlayback(){
		try{
		playbackService.previousTrack();
		}catch(Exception e){
	
		}
	}
	
	// Restores the default alpha of the secondary controls and refreshes the shuffle/repeat state
	static void resetButtonAlphas(PlayerActivity activity) {
		activity.lyricsButton.setAlpha(140);
		activity.dotButton.setAlpha(140);
		activity.loveButton.setAlpha(activity.lowAlpha);
		activity.equalizerButton.setAlpha(activity.lowAlpha);
		activity.homeJumperButton.setAlpha(activity.midAlpha);
		// The shuffle update also refreshes the next-track labels.
		activity.updateShuffleButton();
		activity.updateRepeatButton();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the default activity transition with the fade pair.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
		if(controlsAnimator != null)
			controlsAnimator.start();
		try {
			// The service is started first and then bound with flags 0. Without BIND_AUTO_CREATE,
			// the bind only connects to a service that is already running, which the startService
			// call ensures. Any failure is swallowed.
			Intent intent = new Intent(getApplicationContext(),PlaybackService.class);
			serviceConnection = new PlayerServiceConnection4(this);
			startService(intent);
			bindService(intent, serviceConnection, 0);
			
		} catch (Exception e) {}
		
		if(Build.VERSION.SDK_INT >= 14) {
			// Restores the system UI flags saved under "UI". The default 0 leaves all system bars
			// visible.
			decorView.setSystemUiVisibility(preferences.getInt("UI", 0));
		}

		// These actions are registered on every resume. onPause unregisters the receiver without a
		// try, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		filter.addAction("android.intent.action.BATTERY_LOW");
		filter.addAction("android.intent.action.BATTERY_OKAY");
				
		registerReceiver(batteryReceiver, filter);
		
		// "fullscreen_check" defaults to true. Exactly one of FLAG_FULLSCREEN and
		// FLAG_FORCE_NOT_FULLSCREEN is kept set.
		if(preferences.getBoolean("fullscreen_check", true)){
			
			findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			// INVISIBLE keeps the strip's space in the newer layout, while GONE collapses it in
			// the older one.
			findViewById(R.id.LinearLayout05).setVisibility(newlayout ? View.INVISIBLE :View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}	
		
		if(accentColor != ThemeColors.accentColor){
			accentColor = ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}

		// Plain clicks on the equalizer button are wired here, but only when the preference is on.
		if(preferences.getBoolean("eq_check", false)){
			equalizerButton.setVisibility(View.VISIBLE);
			equalizerButton.setOnClickListener( this);
		}else{
			equalizerButton.setVisibility(View.INVISIBLE);
		}
		
		// A new ConnectionCheckThread is started on every resume while the preference is on.
		if(preferences.getBoolean("otherdata_check", true)){
			new ConnectionCheckThread(this).start();
		}else{
			dotButton.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		try{
			unregisterReceiver(headsetReceiver);
		}catch(Exception e){
		
		}
		try {
			
			// The connection may be null after clearServiceConnection, and the failure then stays
			// inside the catch.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}

		autoHideTimer.cancel();
		if(controlsAnimator != null)
			controlsAnimator.cancel();
		
		// The equalizer panels are reset so that the next resume shows the album art with the seek
		// bar enabled.
		if(dialog != null)dialog.cancel();
		equalizerAnchor.setVisibility(View.GONE);
		equalizerAnchorSecondary.setVisibility(View.GONE);
		albumArtSwitcher.setVisibility(View.VISIBLE);
		progressSeekBar.setEnabled(true);
		
		unregisterReceiver(batteryReceiver);
	}

	@Override
	public void onDestroy() {
		// Frees the cursor held by the track list helper, when one was created.
		if(lifecycleHelper != null)lifecycleHelper.releaseCursor();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mediaEjectReceiver);
		
		if(backgroundTask != null){
			// Cancels with interruption and drops the reference so the task is not reused.
			backgroundTask.cancel(true);
			backgroundTask = null;
		}
		
		if(albumArtLoader != null)
			albumArtLoader.release();
		albumArtLoader = null;
		autoHideTimer = null;
		controlsAnimator = null;
		serviceConnection = null;

		touchInterceptor.release();
		touchInterceptor = null;
		preferences = null;
		playbackService = null;
		
		// The content root is handed to MusicInfoUtils.recycleView before the activity is torn
		// down.
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens the settings screen. Both volume keys are consumed here, so the system never
		// changes the volume itself.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_MENU) 
			{
			if(keyCode == KeyEvent.KEYCODE_MENU){
				startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
				return true;
			}
				
			// The first press only slides the bar in and shows the current level. Later presses
			// adjust the volume.
			if (topControlBar.getVisibility() != View.VISIBLE) {
				String volume = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				// The level is zero-padded to two digits: 7 becomes "07" and 12 stays "12".
				volumeText.setText(volume.length()< 2 ? "0"+volume : volume );
				// Slides in from 300 px above its final position over 200 ms.
				TranslateAnimation anim = new TranslateAnimation(0, 0, -300, 0);
				
				anim.setDuration(200);
				topControlBar.setVisibility(View.VISIBLE);
				anim.setAnimationListener(new RestartOnAnimationEnd(this));
				topControlBar.startAnimation(anim);
				
			} else {
				// Cancel followed by start restarts the hide countdown, so the bar stays up while
				// keys keep coming.
				volumeHideTimer.cancel();
				volumeHideTimer.start();
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					// Flags 0 suppress the system volume panel, leaving only the in-app text.
					audioManager.adjustStreamVolume(
							AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER, 0);
				} else {
					audioManager.adjustStreamVolume(
							AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE, 0);
				}

				String volume = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				volumeText.setText(volume.length()< 2 ? "0"+volume : volume );
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	// Called for each track change: the album art and the secondary controls follow the service;
	// the lyrics button is offered once a track is known.
	final void refreshMetadata(){
		updateAlbumArt(this);
		resetButtonAlphas(this);
		lyricsButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * BATTERY_LOW is only sent when the level drops past the threshold, so on connect the sticky
	 * battery status decides whether the low-battery indicator shows. 15 % is the level the system
	 * calls low.
	 */
	final void updateBatteryState(){
		// Registering a null receiver for a sticky action returns the last battery intent without
		// registering anything. The result is null when no such intent exists.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(battery == null)
			return;
		int level = battery.getIntExtra("level", -1);
		int scale = battery.getIntExtra("scale", -1);
		// For example, level 30 with scale 200 gives 30 × 100 / 200 = 15, so the indicator shows.
		// A missing extra yields -1 and fails the guards.
		if(battery.getIntExtra("plugged", 0) == 0 && level >= 0 && scale > 0 && level * 100 / scale <= 15){
			batteryButton.setVisibility(View.VISIBLE);
			// The animator is created only on this path, and is reused once it exists.
			if(controlsAnimator == null)
				controlsAnimator = new AlphaFadeTimer(this);
			controlsAnimator.start();
		}
	}
	
	final void updateNowPlayingText(){
		// Reads entries 0 and 1 of the returned array. In this class only updateShuffleButton
		// calls it, after its null check on the service.
		String[] trackNames = playbackService.getUpcomingTrackIds();	
		nextTrackView0.setText(trackNames[0]);
		nextTrackView1.setText(trackNames[1]);
	}
	
	/**
	 * Does nothing for views that are not VISIBLE. clearAnimation stops any running animation
	 * before the fade starts.
	 */
	static void fadeOutView(PlayerActivity activity, View view) {
		if (view.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
			animation.setAnimationListener(new HideViewOnAnimationEnd(activity, view));
			view.clearAnimation();
			view.startAnimation(animation);
		}
	}
	
	// Loads the art of the current album only when it differs from the one shown
	static void updateAlbumArt(PlayerActivity activity) {
		// The static isPrepared check comes before the service is asked for the current album id.
		if (PlaybackService.isPrepared()) {
			int albumId = activity.playbackService.getCurrentAlbumId();
			if (activity.artAlbumId != albumId) {
				activity.artAlbumId = albumId;
				// The album id is stored as the switcher's tag before the load is handed to the
				// art loader.
				activity.albumArtSwitcher.setTag(Integer.valueOf(albumId));
				activity.albumArtLoader.loadInto(albumId, activity.albumArtSwitcher);
			}
		}
	}
	
	final void updateRepeatButton(){
		if(playbackService != null){
			// Mode 1 shows the repeat-one image and mode 2 the repeat image, both bright. Any
			// other mode shows the repeat image dimmed. With no service the button is left as it
			// is.
			switch (playbackService.getRepeatMode()) {
			case 1:
				repeatButton.setImageResource(R.drawable.repeatone);
				repeatButton.setAlpha(highAlpha);
				break;
			case 2:
				repeatButton.setImageResource(R.drawable.repeat);
				repeatButton.setAlpha(highAlpha);
				break;
			default:
				repeatButton.setImageResource(R.drawable.repeat);
				repeatButton.setAlpha(lowAlpha);
				break;
			}
			
		}
	}
	
	final void updateShuffleButton(){
		if(playbackService != null){
			// Mode 0 is dimmed, mode 2 uses alpha 105, and any other mode is bright. The
			// next-track labels are refreshed afterwards.
			switch (playbackService.getShuffleMode()) {
			case 0:
				shuffleButton.setImageResource(R.drawable.shuffle);
				shuffleButton.setAlpha(lowAlpha);
				break;
			case 2:
				shuffleButton.setImageResource(R.drawable.shuffle);
				shuffleButton.setAlpha(105);
				break;
			default:
				shuffleButton.setImageResource(R.drawable.shuffle);
				shuffleButton.setAlpha(highAlpha);
				break;
			}
			updateNowPlayingText();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
					
		
		// Swaps the equalizer panel and the album art. A 250 ms fade-out runs on whichever is
		// showing, and its listener is handed the matching 250 ms fade-in for the other side.
		case R.id.ImageButton_eq:
			
			if(equalizerAnchor.getVisibility() == View.VISIBLE)
			{
				AlphaAnimation alphaAnimation = new AlphaAnimation (1.0f, 0.0f );
				alphaAnimation.setDuration(250);
				
				final AlphaAnimation anotherAni = new AlphaAnimation(0.0f, 1.0f);
				anotherAni.setDuration(250);
				alphaAnimation.setAnimationListener(new ShowControlsAnimationListener(this, anotherAni));
				
				equalizerAnchor.startAnimation(alphaAnimation);
			}else{
				AlphaAnimation alphaAnimation = new AlphaAnimation (1.0f, 0.0f );
				alphaAnimation.setDuration(250);
				
				final AlphaAnimation anotherAni = new AlphaAnimation(0.0f, 1.0f);
				anotherAni.setDuration(250);
				alphaAnimation.setAnimationListener(new ShowArtAnimationListener(this, anotherAni));
				
				albumArtSwitcher.startAnimation(alphaAnimation);
			}
			
			break;
			
		// Toggles the rating. A stored rating above 0 is saved as 0, and anything else is saved as
		// 5. The first lookup already calls the service, so with no service it throws and the
		// catch leaves the button unchanged.
		case R.id.ImageButton_love:
			try{
				int iloveyou = MusicInfoUtils.getTrackRating(getApplicationContext(),songTitle, artistName,playbackService.getCurrentMediaId());
				
				if(iloveyou > 0) {
					if(playbackService != null) {
						if(PlaybackService.isPrepared()) {
							MusicInfoUtils.saveTrackRating(getApplicationContext(), artistName, songTitle, albumName, 0,playbackService.getCurrentMediaId());					
							// The rating is also forwarded through the service only when
							// "submit_likes" is on.
							if(preferences.getBoolean("submit_likes", false)){
								playbackService.submitUnloveToService();
							}
						}				
					
						loveButton.setImageResource(R.drawable.dontlove);
						loveButton.setAlpha(lowAlpha);
						// After either change, the service is asked to broadcast the play state.
						playbackService.broadcastPlayState();
					}
				} else {						
					if(playbackService != null) {
						if(PlaybackService.isPrepared()) {
							MusicInfoUtils.saveTrackRating(getApplicationContext(), artistName, songTitle, albumName, 5, playbackService.getCurrentMediaId());					
							if(preferences.getBoolean("submit_likes", false)){
								playbackService.submitLoveToService();
							}
						}				
						loveButton.setImageResource(R.drawable.dolove);
						loveButton.setAlpha(highAlpha);
						playbackService.broadcastPlayState();
					}
				}	
			}catch (Exception e) {
			}									
			break;
		
		case R.id.ImageButton_shuffle:
			// Both buttons are refreshed after either toggle, and that refresh also updates the
			// next-track labels.
			if(playbackService != null) playbackService.toggleShuffle();
			updateShuffleButton();
			updateRepeatButton();
			break;
			
		case R.id.ImageButton_repeat:
			if(playbackService != null) playbackService.cycleRepeatMode();
			updateShuffleButton();
			updateRepeatButton();
			break;
			
		
		default:
			break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only result code 1 starts a fetch. A null data intent throws here, and the catch
			// clears pendingLyricsFetch.
			if (resultCode == 1) {
				isPickerOpen = false;
				dotButton.setSpinning(true);
				dotButton.setVisibility(View.VISIBLE);
				pendingLyricsFetch = true;
				Bundle extras = data.getExtras();
				
				// On API 11 and above the thread-pool executor lets the task run in parallel,
				// instead of on the default serial queue. The arguments are passed as url, artist,
				// ahrefurl.
				if(Build.VERSION.SDK_INT >= 11)
					new ArtFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,extras.getString("url"),extras.getString("artist"),extras.getString("ahrefurl"));
				else
					new ArtFetchTask(this).execute(extras.getString("url"),extras.getString("artist"),extras.getString("ahrefurl"));
			}else{
				pendingLyricsFetch = false;
			}
		} catch (Exception e) {
			pendingLyricsFetch = false;
		}		
	}

	static void clearPendingLyricsFetch(PlayerActivity activity) {
		activity.pendingLyricsFetch = false;
	}

	// Builds one visible slider and one transparent touch slider per equalizer band
	static void buildEqualizerBands(PlayerActivity activity) {
		if (!activity.equalizerUnsupported) {
			// Both anchors are emptied first, so repeated calls do not stack duplicate sliders.
			// When the service has no equalizer, the panels stay empty.
			activity.equalizerAnchor.removeAllViews();
			activity.equalizerAnchorSecondary.removeAllViews();
			if (activity.playbackService.equalizer != null) {
				short numberOfBands = activity.playbackService.equalizer.getNumberOfBands();
				short minLevel = activity.playbackService.equalizer.getBandLevelRange()[0];
				short maxLevel = activity.playbackService.equalizer.getBandLevelRange()[1];
				// One params object is shared by every visible bar and its wrapper. The weight set
				// after setLayoutParams still applies, because the same object is referenced.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				for (short band = 0; band < numberOfBands; band++) {
					ShapeDrawable progressShape = new ShapeDrawable();
					progressShape.getPaint().setColor(ThemeColors.accentColor);
					// A bottom-gravity vertical clip fills from the bottom up in proportion to the
					// bar's progress.
					ClipDrawable progressClip = new ClipDrawable(progressShape, Gravity.BOTTOM, ClipDrawable.VERTICAL);
					LinearLayout layout = new LinearLayout(activity.getApplicationContext());
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setGravity(Gravity.CENTER);
					layout.setLayoutParams(params);
					params.weight = 1.0f;
					VerticalSeekBar bar = new VerticalSeekBar(activity.getApplicationContext());
					bar.setProgressDrawable(progressClip);
					bar.setThumb(activity.getResources().getDrawable(R.drawable.slider_thumb));
					bar.setLayoutParams(params);
					bar.setPadding(0, 0, 0, 0);
					bar.setMax(maxLevel - minLevel);
					// The band level is shifted by -minLevel into the 0..(maxLevel - minLevel)
					// progress range. For a range of -1500..1500 the max is 3000, and a level of 0
					// gives progress 1500, the middle.
					bar.setProgress(activity.playbackService.equalizer.getBandLevel(band) - minLevel);
					bar.setThumbOffset(0);
					bar.setBackgroundColor(Color.argb(80, 255, 255, 255));
					// The visible bar gets a listener of its own. The transparent touch bar below
					// receives the band, minLevel and this bar.
					bar.setOnSeekBarChangeListener(new EmptySeekBarListener(activity));
					layout.addView(bar);
					activity.equalizerAnchor.addView(layout);
					
					ShapeDrawable touchShape = new ShapeDrawable();
					touchShape.getPaint().setColor(Color.TRANSPARENT);
					LinearLayout.LayoutParams touchParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					touchParams.weight = 1.0f;
					VerticalSeekBar touchBar = new VerticalSeekBar(activity.getApplicationContext());
					touchBar.setProgressDrawable(touchShape);
					// With no thumb and a transparent fill, the touch bar only catches input. It
					// goes into the secondary anchor, parallel to the visible bar.
					touchBar.setThumb(null);
					touchBar.setLayoutParams(touchParams);
					touchBar.setMax(maxLevel - minLevel);
					touchBar.setProgress(activity.playbackService.equalizer.getBandLevel(band) - minLevel);
					touchBar.setThumbOffset(0);
					touchBar.setBackgroundColor(Color.TRANSPARENT);
					touchBar.setOnSeekBarChangeListener(new EqBandSeekBarListener(activity, band, minLevel, bar));
					activity.equalizerAnchorSecondary.addView(touchBar);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes through the swipe filter first. Its result is not used, so normal
		// dispatch still runs for all events.
		touchInterceptor.filterTouch(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public final void onSwipe(int action) {
		if(mediaKeysEnabled){
			switch (action) {
			// Action 3 skips forward through pausePlayback, and action 4 goes back through
			// resumePlayback. Any other action is ignored.
			case 3:
				pausePlayback();
				break;
			case 4:
				resumePlayback();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View makeView() {
		// Used for both background switcher children. Center-crop fills the frame at the cost of
		// trimming the edges.
		ImageView i = new ImageView(getApplicationContext());
		i.setScaleType(ImageView.ScaleType.CENTER_CROP);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Created once and kept across restarts.
		if(statusBarHelper == null)
			statusBarHelper = new WP7BarIntegrator(getApplicationContext());
				
		try {
			// When the helper is enabled, fullscreen mode integrates it with the muted text color
			// and hides the in-layout status bar. Non-fullscreen mode restores it. When the helper
			// is disabled, the layout's own status bar is shown. Exceptions are swallowed.
			if(statusBarHelper.isEnabled()){
				if(preferences.getBoolean("fullscreen_check", true)){
					statusBarHelper.integrate(ThemeColors.mutedTextColor);
					findViewById(R.id.statusbar).setVisibility(View.INVISIBLE);
				}else{
					statusBarHelper.restore();
				}
			}
			else
				findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
		}
	}
}
