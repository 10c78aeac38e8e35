/*
 * Shows a radio station's playback screen. onCreate finds the views, reads the station name,
 * stream url, local flag and slogan from the intent extras, and hands this activity to the helper
 * click listeners. onResume starts PlaybackService and binds it through a RadioServiceConnection,
 * then applies the fullscreen preference. onPause cancels the refresh, recording and tag tasks and
 * unbinds, so binding follows the visible lifetime. The static helpers let those outside classes
 * reach the record state, the service connection and the media scanner. formatTrackInfo turns "a -
 * b" stream text into two-line markup and flags whether the pair is already in RADIO_TAGS.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import app.obdevan.customview.RecordButton;
import app.obdevan.customview.StarPlusMinusButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.net.URLEncoder;

public class RadioActivity extends Activity {
	
	// Volume controls
	private AudioManager am;
	private TextView  tv;
	
	/**
	 * Restarted on each volume key press while the volume bar is showing.
	 */
	final SlideOutTimer timertask = new SlideOutTimer(this);
	/**
	 * While true, Back clicks the record button instead of leaving the screen.
	 */
	boolean recordPressed = false;
	boolean recordEnabled = false;

	FileDownloader mfd;
	CacheManager recSaver;
	boolean isKitKatOrLater;

	String url;
	String dial;
	/**
	 * Alpha for the home jump button, on ImageView's 0–255 scale.
	 */
	private final int hAlpha = 80;
	String channelname;
	LinearLayout topPlaybackSlider;
	private SharedPreferences pref;
	PlaybackService mVideoView;
	private Bundle bRadio;
	ServiceConnection radioConnection;
	TextView sf;
	StarPlusMinusButton star;
	RecordingTickTimer rTimerTask;
	RecordButton recordB;
	PlayPauseButton playpause2;
	TextView channelTitle;
	TextView channelDetails;
	TextView channelStats;
	TextView currentTrack;
	String trackTitle;
	private ImageButton theSmallButton;
	boolean localRadio = false;
	ProgL p_anim;
	String slogan;
	String channelKey;
	SeekBar positionBar;
	TextView radioGenre;
	RefreshTimer window_timer;
	StationInfoTask theTagTask;
    private WP7BarIntegrator tinter;
    String pendingUrl = null;
    private final String mp3Extension = ".mp3";
    final RadioTextHolder trackTagInfo = new RadioTextHolder(this);
    
    // Station property keys and values
    private String bandKey = "band";
    private String bandFm = "fm";
    private String bandAm = "am";
    private String dialKey = "dial";
    private String callsignKey = "callsign";
    private String encodingKey = "encoding";
    private String encodingMp3 = "MP3";
    private String sloganKey = "slogan";
    
    /**
     * Accent color last applied to the volume and channel detail text; onResume compares against
     * it to repaint after a theme change.
     */
    private int textColor = ThemeColors.accentColor;
    boolean showStatusBar = true;
    
    @Override
    protected void onStart(){
    	super.onStart();

    	// Created once, then reused on every later start.
    	if(this.tinter == null)
    		this.tinter = new WP7BarIntegrator(getApplicationContext());
    	
        try{
        	
        	// When bar tinting is available, the fullscreen preference (on by default) chooses
        	// between tinting the system bar while hiding the layout's own status bar, and
        	// restoring the system bar. Without tinting, the layout's status bar stays visible.
        	// Any exception is swallowed so that onStart always completes.
        	if(this.tinter.isEnabled()){
        		if (pref.getBoolean("fullscreen_check", true)) {
            		tinter.integrate(ThemeColors.mutedTextColor);
            		findViewById(R.id.statusbar).setVisibility(View.INVISIBLE);
            	}
        		else
        			tinter.restore();
        		
        	}
        	else
        		findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
    	}catch(Exception ea){
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        this.isKitKatOrLater = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
        setContentView(R.layout.radioface);
        // finish only asks the system to close the activity, so the toast and all setup below
        // still run before it goes away.
        finish();
        
        Toast.makeText(getApplicationContext(), 
        		"Not Available on FREE version", Toast.LENGTH_SHORT).show();
        
        try{
            // An exception while loading the ad, such as a missing ad view, is printed rather than
            // aborting the rest of onCreate.
            final AdView adView = (AdView) findViewById(R.id.adView);
            
            // Initiate a request to load it with an ad
            adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
            
        }catch(Exception ex){
        	ex.printStackTrace();
        }

        this.recSaver = new CacheManager(this.getApplicationContext(), "/data/zplayer/recordings");
       
        // Volume keys on this screen act on the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        tv = (TextView) findViewById(R.id.topbar_volumetext);
        tv.setTextColor(ThemeColors.accentColor);
        tv.setTypeface(FontManager.regularTypeface);

       p_anim = (ProgL)findViewById(R.id.progl);
       p_anim.setTint(ThemeColors.accentColor);

		sf = (TextView) findViewById(R.id.relatedstations);
		sf.setTypeface(FontManager.boldTypeface);
        sf.setTextColor(ThemeColors.whiteDivider);
		sf.setOnClickListener(new RelatedStationsClickListener(this));
		
		displayText = (TextView) findViewById(R.id.tagtrack);
		displayText.setTypeface(FontManager.boldTypeface);
        displayText.setTextColor(ThemeColors.whiteDivider);
		displayText.setOnClickListener(new TrackTagClickListener(this));
		

		topPlaybackSlider = (LinearLayout) findViewById(R.id.topcontrolbar);
		
		this.star = (StarPlusMinusButton)findViewById(R.id.star);
		// The star and play/pause controls start disabled, and the play/pause control also starts
		// dimmed; other code must enable them.
		star.setChecked(true);
		star.setEnabled(false);

		recordB = (RecordButton)findViewById(R.id.record);
		recordB.setActive(true);

		playpause2 = (PlayPauseButton)findViewById(R.id.ImageButton02);
		playpause2.setDimmed(true);
		playpause2.setEnabled(false);
	
		// Get intent extras

		bRadio = getIntent().getExtras();
		// With no extras, the title shows the loading string, url is empty and slogan stays null.
		// With extras, a missing slogan becomes "".
		if (bRadio != null) {
			channelname = bRadio.getString("name");
			url = bRadio.getString("url");
			localRadio = bRadio.getBoolean("localradio");
			slogan = bRadio.getString("slogan");
			if(slogan == null)
				slogan = "";
			
		} else {
			channelname = getString(R.string.loading); 

			url = "";
		}

		theSmallButton = (ImageButton)findViewById(R.id.homejumper);
    	theSmallButton.setAlpha(this.hAlpha);
        theSmallButton.setOnClickListener(new MiniLauncherClickListener2(this));
       
		// The database has to be open before formatTrackInfo queries RADIO_TAGS.
		Database.open(getApplicationContext());
		channelTitle = (TextView) findViewById(R.id.radiochannelname);
		channelTitle.setTypeface(FontManager.regularTypeface);
		channelTitle.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		channelTitle.setText(channelname);
		// Local stations get a larger 40 dip title.
		if(localRadio)
			channelTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
			
		
		channelDetails = (TextView) findViewById(R.id.TextView_channelinfo);
		channelDetails.setTypeface(FontManager.boldTypeface);
		channelDetails.setTextColor(ThemeColors.accentColor);
		
		channelStats = (TextView) findViewById(R.id.Text_currentpos);
		channelStats.setTypeface(FontManager.boldTypeface);
		channelStats.setText(R.string.loading_radio_station);
		
        positionBar = (SeekBar)findViewById(R.id.SeekBar01);
        currentTrack = (TextView)findViewById(R.id.currenttrack);
		currentTrack.setTypeface(FontManager.regularTypeface);
		currentTrack.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        
		radioGenre = (TextView)findViewById(R.id.radiogenre);
        radioGenre.setTypeface(FontManager.boldTypeface);
        radioGenre.setTextColor(ThemeColors.mutedTextColor);
        
		rTimerTask = new RecordingTickTimer(this);
		window_timer = new RefreshTimer(this);

        // Media eject broadcasts for file URIs of any authority close this screen. The receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        filter.addDataAuthority("*", null);
        registerReceiver(receiver, filter);

		this.star.setOnClickListener(new FavouriteClickListener(this));
		this.playpause2.setOnClickListener(new PlayToggleClickListener(this));
		this.recordB.setOnClickListener(new RecordClickListener(this));

    }
    
    static String unchanged(String text){
    	return text;
    }
    
    // Asks the media scanner to index the given file
    static void scanFile(RadioActivity activity, File file){
    	try{
    		Uri uri = Uri.fromFile(file);
    		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    	}catch(Exception ex){
    	}
    }
    
    /**
     * Enabling undims the record button, clears its active state and accepts clicks. Disabling
     * dims it, marks it active and blocks clicks. All three button states change together with
     * recordEnabled.
     */
    static void setRecordEnabled(RadioActivity activity, boolean enabled){
    	activity.recordEnabled = enabled;
    	activity.recordB.setDimmed(!enabled);
    	activity.recordB.setActive(!enabled);
    	activity.recordB.setEnabled(enabled);
    }
    
    /**
     * Sets only the flag and leaves the record button's look unchanged, unlike setRecordEnabled.
     */
    static void enableRecording(RadioActivity activity){
    	activity.recordEnabled = true;
    }
    
    static void clearServiceConnection(RadioActivity activity){
    	activity.radioConnection = null;
    }
    
    // Removes the http scheme and a trailing slash
    static String stripHttp(String link){
    	String stripped;
    	if(link == null){
    		stripped = null;
    	}else{
    		stripped = link.replaceAll("http://", "");
    		if(stripped.endsWith("/"))
    			stripped = stripped.substring(0, stripped.length() - 1);
    	}
    	return stripped;
    }
    
    /**
     * Track tag button. formatTrackInfo sets its plain tag to the parsed RadioTextHolder and its
     * R.string.tag_track tag to whether the pair is already stored.
     */
    TextView displayText;
    
    private final BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())){
                	finish();
                }
        }
    };
    
    /**
     * The input must not be null. Text without " - " is returned unchanged. With more than two
     * parts, the tag button is hidden and the raw text is returned. With fewer than two parts, the
     * button is hidden and the parts are joined with <br>. For example, "Abc - " yields only
     * "Abc", because split drops trailing empty strings.
     */
    final String formatTrackInfo(final String string){
		String str = string;
		
		if(str.contains(" - ")){
			String[] trackTitleArtist = str.split(" - ");
			
			if(trackTitleArtist.length > 2)
				displayText.setVisibility(View.INVISIBLE);
			else if(trackTitleArtist.length == 2){
				trackTagInfo.title = trackTitleArtist[0].trim();
				trackTagInfo.artist = trackTitleArtist[1].trim();
				
				boolean contained = false;
			
				// The lookup runs only when both trimmed parts are longer than two characters.
				// Both parts are URL-encoded as UTF-8: the first part is matched against
				// ARTISTNAME and the second against TRACKNAME. If the query throws, the tag button
				// keeps its previous tags and visibility.
				if(trackTagInfo.artist.length() > 2 && trackTagInfo.title.length() > 2){
					try {
						Cursor queryCursor = Database.query("SELECT ARTISTNAME, TRACKNAME FROM RADIO_TAGS WHERE ARTISTNAME ='"
								+ URLEncoder.encode(trackTagInfo.title, "UTF-8") + 
								"' AND TRACKNAME = '" + URLEncoder.encode(trackTagInfo.artist, "UTF-8") + "'", null);
						contained = (queryCursor.getCount() > 0);
						queryCursor.close();
						
							displayText.setTag(trackTagInfo);
							displayText.setTag(R.string.tag_track, Boolean.valueOf(contained));
							displayText.setVisibility(View.VISIBLE);
	
						// Pairs that are already stored are shown in a fainter white.
						if(contained)
							displayText.setTextColor(ThemeColors.faintWhite);
						else
                            displayText.setTextColor(ThemeColors.whiteDivider);
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// "Abc - Defg" returns "Defg<br><font color='#777777'>Abc</font>": the second part
				// goes on top and the first part is greyed below it.
				str = trackTagInfo.artist + "<br><font color='#777777'>" + trackTagInfo.title + "</font>";
			}
			else{
				displayText.setVisibility(View.INVISIBLE);
				str = "";
				for(int x = 0; x < trackTitleArtist.length; x++){
					if(x != (trackTitleArtist.length - 1))
						str += trackTitleArtist[x].trim() + "<br>";
					else
						str += trackTitleArtist[x].trim();
				}
				
			}
		}
		
		return str;
    }
	
    @Override
    protected void onNewIntent(Intent intent) {
    	// Only stores the new intent; the fields read from the extras in onCreate keep their
    	// values.
    	setIntent(intent);
    }
    
    @Override
     protected void onResume() {
    	super.onResume();
    	overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    	// bindService with flags 0 does not create the service itself, so startService runs first
    	// to keep it alive independently of the binding.
    	Intent mieIntent = new Intent(RadioActivity.this,PlaybackService.class);
    	radioConnection = new RadioServiceConnection(this);
    	startService(mieIntent);
    	bindService(mieIntent, radioConnection,  0);
    	
    	// The fullscreen preference, on by default, shows or hides LinearLayout05 and sets one of
    	// the two window flags while clearing the other.
    	if (pref.getBoolean("fullscreen_check", true)) {

    		findViewById(R.id.LinearLayout05).setVisibility(View.VISIBLE);
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    	}
		else{
			findViewById(R.id.LinearLayout05).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
    	
    	// Repaints only when the accent color has changed since it was last applied.
    	if(textColor != ThemeColors.accentColor){
    		textColor = ThemeColors.accentColor;
        	tv.setTextColor(textColor);
    		channelDetails.setTextColor(textColor);
    	}
    	
    }
    
	@Override
	protected void onPause(){
		super.onPause();
		window_timer.cancel();
		rTimerTask.cancel();
		// theTagTask stays null until a lookup has been started.
		if(theTagTask != null)
			theTagTask.cancel(true);
		
		try{
			// Pairs with the bind in onResume; the exception from unbinding a connection that is
			// not bound is swallowed.
			unbindService(radioConnection);
		}catch(Exception ex){
			// service was not bound
		}
	}
    
	@Override
    public void onDestroy() {
         
		// A pending download is cancelled and released before the activity goes away.
		if (mfd != null) {
			mfd.cancelAndGetPath();
			mfd = null;
		}
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(this.receiver);
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
         super.onDestroy();
    }
    	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Only the volume, menu and back keys are handled here; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
				startActivity(intent);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// While recording, Back clicks the record button and keeps the screen open.
				if(recordPressed){
					recordB.performClick();
					return true;
				}
				return super.onKeyDown(keyCode, msg);
			} else {

				// The first volume press while the bar is hidden only slides the bar in from 300
				// px above over 200 ms and shows the current level without changing it. Levels are
				// padded to two digits, so 7 shows as "07".
				if (topPlaybackSlider.getVisibility() != View.VISIBLE) {
					String volume = "" + am.getStreamVolume(AudioManager.STREAM_MUSIC);
					tv.setText((volume.length() < 2) ? "0" + volume : volume);
					TranslateAnimation animation = new TranslateAnimation(0, 0, -300, 0);
					animation.setDuration(200);

					
					topPlaybackSlider.setVisibility(View.VISIBLE);
					animation.setAnimationListener(new StartAfterAnimationListener(this));

					if (topPlaybackSlider.getVisibility() == View.VISIBLE) {
						topPlaybackSlider.startAnimation(animation);
					}


					return true;
				} else {
					// While the bar is showing, each press restarts the hide timer and then moves
					// the music volume one step with no system UI (flags 0). The new level is
					// shown afterwards.
					timertask.cancel();
					timertask.start();
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
						am.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, 0);
					else
						am.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE, 0);

					String soldier = "" + am.getStreamVolume(AudioManager.STREAM_MUSIC);
					tv.setText((soldier.length() < 2) ? "0" + soldier	:soldier);

					return true;
				}

			}

		} else {
			return super.onKeyDown(keyCode, msg);
		}
	}

}
