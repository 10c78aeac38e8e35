/*
 * Builds and runs the preferences screen. onCreate inflates the layout and ties each checkbox and
 * text row to its stored preference through a listener object that is handed this activity. It
 * also shows or hides rows by API level. The audio-effect rows need the bound playback service, so
 * the static initAudioEffects fills them from activity.playbackService. onResume starts and binds
 * that service and re-reads the accent colour, folder paths and metro area. onPause asks the
 * service to save its effects and then unbinds. onKeyDown takes the volume keys and drives an
 * in-app volume bar instead of passing them to the superclass.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.umass.lastfm.Session;
import app.obdevan.customview.AudioBalanceView;
import app.obdevan.customview.BassBoostView;

import gracenote.api.lang.Languages;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Extends MediaActivity and uses its shared members without declaring them: prefs,
 * playbackService, playbackConnection, topControlBar, topControlView, volumeText, volumeHideTimer
 * and audioManager.
 */
@SuppressWarnings("deprecation")
@SuppressLint({"DefaultLocale", "NewApi"})
public class SettingsActivity extends MediaActivity{

	// The effect sliders and checkboxes and the equalizer boxes are package-private because the
	// static initAudioEffects assigns and configures them through an activity reference.
	BassBoostView bassBoostSeekBar;
	private CheckBox headsetCheck;
	private CheckBox hideHomeCheck;
	private CheckBox playHomeAlbumsCheck;
	private CheckBox fullscreenCheck;
	private CheckBox bwImagesCheck;
	private CheckBox lyricsCheck;
	private CheckBox screenOnCheck;
	private CheckBox lockScreenCheck;
	CheckBox eqCheck;
	private CheckBox newPlayerCheck;
	private TextView clearCacheText;
	private TextView lastfmText;

    private CheckBox showJumpTileCheck;
	private CheckBox otherDataCheck;
	BassBoostView virtualizerSeekBar;
	private CheckBox fontsCheck;
	CheckBox virtualizerCheck;
	CheckBox bassBoostCheck;
	private LinearLayout themeClicker;
	private TextView metroAreaText;
	private TextView deviceNameText;
	private TextView smallHeaderText;
	private TextView largeHeaderText;
	private CheckBox pluginsCheck;
	private TextView editMusicText;
	private TextView editVideosText;
	CheckBox eqAutoGenreCheck;
	TextView gracenoteText;
	private CheckBox albumArtCheck;
	private CheckBox animPanoCheck;
	private CheckBox downloadWifiCheck;
	private CheckBox notifPodcastCheck;
	private CheckBox colorifyCheck;
	// Starts as the shared accent colour, but every onResume replaces it with the stored
	// themecolor pref, whose default is blue.
	private int themeColor = ThemeColors.accentColor;
	private AudioBalanceView audioBalanceView;
	final Handler handler = new Handler();
	// Index into MusicInfoUtils.downloadDirs. It is read from pod_down_loc only on API 14 and up,
	// so below that it stays 0.
	int podDownloadLocation = 0;
	// Index into Languages.names, read in onCreate from GNUSERLANGNAME with a default of 6.
	int gracenoteLanguage = 0;
	private com.taltelio.android.wp7ui.widget.WPDialog themeText;
	TextView downloadLocationText;
	TextView twitterText;



    @Override
	protected void onNewIntent(Intent intent){

		// Only stores the new intent so that later getIntent calls see it; the screen is not
		// rebuilt.
		setIntent(intent);
	}

	@Override
	public void onCreate(Bundle icicle){

		super.onCreate(icicle);
		setContentView(R.layout.settings);
		// Any failure while loading the ad is printed and ignored, so the settings screen still
		// opens. The request marks the emulator as a test device.
		try {
			AdView adview = (AdView) findViewById(R.id.adView);
			adview.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		//hide the settings button on this screen
		final View settingsButton = findViewById(R.id.settingsbutton);
		settingsButton.setVisibility(View.GONE);
		
		smallHeaderText = (TextView) findViewById(R.id.TextView_small_header);
		smallHeaderText.setTypeface(FontManager.boldTypeface);
		smallHeaderText.setText(getString(R.string.application_name).toUpperCase());
		final View.OnTouchListener touchListener = new SettingsTouchListener(this);
		findViewById(R.id.blank).setOnTouchListener(touchListener);
		clearCacheText = (TextView) findViewById(R.id.clearcache);
		clearCacheText.setTypeface(FontManager.regularTypeface);
		clearCacheText.setText(R.string.image_cache);
		clearCacheText.setOnClickListener(new ClearCacheClickListener(this));
		
		final int sdkVers = android.os.Build.VERSION.SDK_INT;

		// ICE_CREAM_SANDWICH is API 14. Only there and above is the widget-opacity slider shown;
		// it ranges 0 to 255 like a colour alpha channel and starts at the current accent alpha.
		if(sdkVers >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			final BassBoostView transparencySeekBar = (BassBoostView) findViewById(R.id.SeekBarwidgettransparency);
			transparencySeekBar.setMax(255);
			transparencySeekBar.setVisibility(View.VISIBLE);
			transparencySeekBar.setProgress(ThemeColors.accentAlpha);
			transparencySeekBar.setSecondaryProgress(ThemeColors.accentAlpha);
			transparencySeekBar.getBarPaint().setColor(Color.DKGRAY);
			transparencySeekBar.setLabel(getString(R.string.widget_opacity).toUpperCase(), FontManager.boldTypeface);
			transparencySeekBar.setOnSeekBarChangeListener(new WidgetAlphaSeekListener(this));
		}

        // The login row is hidden in every case. If the stored login flag is set, it shows the
        // saved user id prefixed with @ in muted colour, and its click listener is removed.
        twitterText = (TextView) findViewById(R.id.Twittertext);
        twitterText.setVisibility(View.GONE);
        twitterText.setTypeface(FontManager.regularTypeface);
        twitterText.setOnClickListener(new TwitterLoginClickListener(this));
        boolean twitterLoggedIn = prefs.getBoolean("PREF_KEY_TWITTER_LOGIN", false);
        if(twitterLoggedIn){
            twitterText.setTextColor(ThemeColors.mutedTextColor);
            twitterText.setText("@" + prefs.getString("PREF_KEY_TWITTER_USERID", ""));
            twitterText.setOnClickListener(null);
        }
		
		lastfmText = (TextView) findViewById(R.id.Lastfmtext);
		lastfmText.setTypeface(FontManager.regularTypeface);
		lastfmText.setOnClickListener(new FreeNoticeClickListener(this));
		
		TextView edmuHeader = (TextView) findViewById(R.id.ed_mu_hd);
		edmuHeader.setText(getString(R.string.music_videos_location).toUpperCase());
		edmuHeader.setTypeface(FontManager.boldTypeface);
		
		TextView edvdHeader = (TextView) findViewById(R.id.ed_vd_hd);
		edvdHeader.setText(getString(R.string.movie_videos_location).toUpperCase());
		edvdHeader.setTypeface(FontManager.boldTypeface);
		
		TextView devHeader = (TextView) findViewById(R.id.TextView08);
		devHeader.setText(getString(R.string.home_screen_name).toUpperCase());
		devHeader.setTypeface(FontManager.boldTypeface);

		// The stored user id, empty by default, is appended after the credits text.
		String GN = prefs.getString("GNUSERID","");
		TextView aboutMe = (TextView) findViewById(R.id.aboutMe);
		aboutMe.setTypeface(FontManager.regularTypeface);

		aboutMe.setText("Developed by:\n"+

				"Alex Norwood \n"+
				"Sam Keller" +

				"\n\nTranslations by:\n" +
				"Lucia Ferrante \n" +
				"Paulo Reis -  @paulo_tr42\n" +
				"Diego Salvat Moreno\n" +
				"Claire Dumont\n" +
				"Erik Lindqvist\n" +
				"Piotr Wisniewski\n\n\n" +
				GN);//TODO translate template
		
		editMusicText = (TextView) findViewById(R.id.editmusic);
		editMusicText.setTypeface(FontManager.regularTypeface);
		// Middle ellipsis keeps both the start and the end of a long folder path visible.
		editMusicText.setEllipsize(TruncateAt.MIDDLE);
		editMusicText.setText(prefs.getString("editmusic0", "/Videos/music"));
		editMusicText.setOnClickListener(new EditMusicClickListener(this));
		
		editVideosText = (TextView) findViewById(R.id.editvideos);
		editVideosText.setTypeface(FontManager.regularTypeface);
		editVideosText.setEllipsize(TruncateAt.MIDDLE);
		editVideosText.setText(prefs.getString("editmovies0", "/Videos/movies"));
		editVideosText.setOnClickListener(new EditVideosClickListener(this));

		//metro locations

		final TextView metroLocHeader = (TextView) findViewById(R.id.ed_metrohd);
		metroLocHeader.setTypeface(FontManager.boldTypeface);
		metroAreaText = (TextView) findViewById(R.id.ed_metroarea);
		metroAreaText.setTypeface(FontManager.regularTypeface);
		metroAreaText.setEllipsize(TruncateAt.MIDDLE);
		metroAreaText.setOnClickListener(new MetroAreaOpenListener(this));

		//device name
		deviceNameText = (TextView) findViewById(R.id.EditText_home);
		deviceNameText.setTypeface(FontManager.regularTypeface);
		deviceNameText.setText(prefs.getString("devicename", getString(R.string.click_clac)));
		deviceNameText.setOnClickListener(new HomeNameClickListener(this));
		
		//accent color
		themeClicker = (LinearLayout) findViewById(R.id.themeclicker);
		super.initTopBar();
		TextView themeHeader = (TextView) findViewById(R.id.textView3);
		themeHeader.setTypeface(FontManager.regularTypeface);
		themeClicker.setOnClickListener(new AccentSelectorClickListener(this));

		//fullscreen
		fullscreenCheck = (CheckBox) findViewById(R.id.checkBox1);
		fullscreenCheck.setTypeface(FontManager.regularTypeface);
		// The default true here matches the default that onResume reads, so on first run the box
		// and the window mode agree.
		fullscreenCheck.setChecked(prefs.getBoolean("fullscreen_check", true));
		fullscreenCheck.setOnCheckedChangeListener(new FullscreenCheckListener(this));

        //bwImages
        bwImagesCheck = (CheckBox) findViewById(R.id.bw_images);
        bwImagesCheck.setTypeface(FontManager.regularTypeface);
        bwImagesCheck.setChecked(prefs.getBoolean("bw_images", false));
        bwImagesCheck.setOnCheckedChangeListener(new BwImagesCheckListener(this));
		
		//headset check
		headsetCheck = (CheckBox) findViewById(R.id.CheckBox01);
		headsetCheck.setTypeface(FontManager.regularTypeface);
		headsetCheck.setChecked(prefs.getBoolean("headset_check",false));
		headsetCheck.setOnCheckedChangeListener(new HeadsetCheckListener(this));
		
		//fonts
		fontsCheck = (CheckBox) findViewById(R.id.fonts_check);
		fontsCheck.setTypeface(FontManager.regularTypeface);
		fontsCheck.setChecked(prefs.getBoolean("fonts_check",false));
		fontsCheck.setOnCheckedChangeListener(new FreeVersionCheckListener(this));
		fontsCheck.setOnLongClickListener(new FreeVersionLongClickListener(this));
		
		//checkPlugins
		pluginsCheck = (CheckBox) findViewById(R.id.CheckPlugins);
		pluginsCheck.setTypeface(FontManager.regularTypeface);
		// The row is hidden but still loads its checked state and listener.
		pluginsCheck.setVisibility(View.GONE);
		pluginsCheck.setChecked(prefs.getBoolean("checkPlugins",false));
		pluginsCheck.setOnCheckedChangeListener(new FreeVersionToastListener(this));
		
		//animPano
		animPanoCheck = (CheckBox) findViewById(R.id.anim_pano);
		animPanoCheck.setTypeface(FontManager.regularTypeface);
		animPanoCheck.setChecked(prefs.getBoolean("anim_pano",false));
		animPanoCheck.setOnCheckedChangeListener(new AnimPanoCheckListener(this));
		
		//hide home button
		hideHomeCheck = (CheckBox) findViewById(R.id.checkhome);
		hideHomeCheck.setTypeface(FontManager.regularTypeface);
		hideHomeCheck.setChecked(prefs.getBoolean("hide_home",false));
		hideHomeCheck.setOnCheckedChangeListener(new HideHomeCheckListener(this));
		
		//download podcasts over wifi
		downloadWifiCheck = (CheckBox) findViewById(R.id.down_podcast);
		downloadWifiCheck.setTypeface(FontManager.regularTypeface);
		downloadWifiCheck.setChecked(prefs.getBoolean("download_wifi",true));
		downloadWifiCheck.setOnCheckedChangeListener(new DownloadWifiCheckListener(this));
		
		//enable notifications
		notifPodcastCheck = (CheckBox) findViewById(R.id.notif_podcast);
		notifPodcastCheck.setTypeface(FontManager.regularTypeface);
		notifPodcastCheck.setChecked(prefs.getBoolean("PodcastNotify",false));
		notifPodcastCheck.setOnCheckedChangeListener(new PodcastNotifyCheckListener(this));
		// On API 14 and up this block shows the lockscreen controls, turns off overscroll on the
		// main scroll view and sets up the podcast download-location row.
		if(sdkVers >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			findViewById(R.id.lockscreen_controls).setVisibility(View.VISIBLE);
			final ScrollView scrollview = (ScrollView)findViewById(R.id.ScrollView01);
			scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
			
			//podcast download directory
			final TextView podDlHeader = (TextView) findViewById(R.id.ed_pdl);
			podDlHeader.setTypeface(FontManager.boldTypeface);
			podDlHeader.setVisibility(View.VISIBLE);
			// getInt throws ClassCastException if the pref was stored as another type, and that
			// case falls back to index 0. The value then indexes downloadDirs with no bounds
			// check, so it must stay inside that array.
			try {
				podDownloadLocation = prefs.getInt("pod_down_loc", 0);
			}
			catch (Exception e) {
				podDownloadLocation = 0;
			}
			downloadLocationText = (TextView) findViewById(R.id.dlocation);
			downloadLocationText.setTypeface(FontManager.regularTypeface);
			downloadLocationText.setVisibility(View.VISIBLE);
			downloadLocationText.setText(MusicInfoUtils.downloadDirs[podDownloadLocation]);
			downloadLocationText.setOnClickListener(new DownloadLocationClickListener(this));
			
		}
		
		//gracenote language
		final TextView gnhead = (TextView) findViewById(R.id.gracenoteheader);
		gnhead.setText(getString(R.string.gracenote_userlanguage).toUpperCase());
		gnhead.setTypeface(FontManager.boldTypeface);
		
		gracenoteText = (TextView) findViewById(R.id.gracenotetext);
		gracenoteText.setTypeface(FontManager.regularTypeface);
		gracenoteText.setVisibility(View.VISIBLE);
		// Default 6 selects entry 6 of Languages.names. A stored value outside that array throws
		// on the next line.
		gracenoteLanguage = prefs.getInt("GNUSERLANGNAME", 6);
		final String language = Languages.names[gracenoteLanguage];
		gracenoteText.setText(language);
		gracenoteText.setOnClickListener(new GracenoteLanguageClickListener(this));

		//lockscreen widget
		lockScreenCheck = (CheckBox) findViewById(R.id.checklockscreen);
		lockScreenCheck.setTypeface(FontManager.regularTypeface);
		lockScreenCheck.setChecked(prefs.getBoolean("checklockscreen",true));
		lockScreenCheck.setOnCheckedChangeListener(new LockScreenCheckListener(this));
		
		//save lyrics to storage
		lyricsCheck = (CheckBox) findViewById(R.id.Checklrc);
		lyricsCheck.setTypeface(FontManager.regularTypeface);
		lyricsCheck.setChecked(prefs.getBoolean("download_lyrics",false));
		lyricsCheck.setOnCheckedChangeListener(new FreeVersionNoticeCheckListener(this));
		
		//screen on
		screenOnCheck = (CheckBox) findViewById(R.id.CheckBox02);
		screenOnCheck.setTypeface(FontManager.regularTypeface);
		screenOnCheck.setChecked(prefs.getBoolean("screenon_check",false));
		screenOnCheck.setOnCheckedChangeListener(new ScreenOnCheckListener(this));
		
		
		newPlayerCheck = (CheckBox) findViewById(R.id.CheckNewPL);
		//new player option is only offered below API 19
		if(android.os.Build.VERSION.SDK_INT < 19) {
			newPlayerCheck.setTypeface(FontManager.regularTypeface);
			newPlayerCheck.setChecked(prefs.getBoolean("newplayer",false));
			newPlayerCheck.setOnCheckedChangeListener(new NewPlayerCheckListener(this));
		}
		else {
			newPlayerCheck.setVisibility(View.GONE);
			findViewById(R.id.TextViewNP).setVisibility(View.GONE);
		}
		
		//play home page albums before other shuffle
		playHomeAlbumsCheck = (CheckBox) findViewById(R.id.checkBox_pa);
		playHomeAlbumsCheck.setTypeface(FontManager.regularTypeface);
		playHomeAlbumsCheck.setChecked(prefs.getBoolean("play_home_albums",false));
		playHomeAlbumsCheck.setOnCheckedChangeListener(new PlayHomeAlbumsCheckListener(this));
		
		//album art
		albumArtCheck = (CheckBox) findViewById(R.id.CheckBox03);
		albumArtCheck.setTypeface(FontManager.regularTypeface);
		albumArtCheck.setChecked(prefs.getBoolean("albumart_check",false));
		albumArtCheck.setOnCheckedChangeListener(new AlbumArtCheckListener(this));
		
		//color the background
		colorifyCheck = (CheckBox) findViewById(R.id.colorify);
		colorifyCheck.setTypeface(FontManager.regularTypeface);
		colorifyCheck.setChecked(prefs.getBoolean("colorify", false));
		colorifyCheck.setOnCheckedChangeListener(new ColorifyCheckListener(this));
		colorifyCheck.setOnLongClickListener(new ColorifyDialogLongClickListener(this));
		
		//showjumptile
		showJumpTileCheck = (CheckBox) findViewById(R.id.CheckBox0x);
		showJumpTileCheck.setTypeface(FontManager.regularTypeface);
		showJumpTileCheck.setChecked(prefs.getBoolean("showjumptile_check",true));
		showJumpTileCheck.setOnCheckedChangeListener(new ShowJumpTileCheckListener(this));
		
		//other data option
		otherDataCheck = (CheckBox) findViewById(R.id.CheckBox04);
		otherDataCheck.setTypeface(FontManager.regularTypeface);
		otherDataCheck.setChecked(prefs.getBoolean("otherdata_check",true));
		otherDataCheck.setOnCheckedChangeListener(new OtherDataCheckListener(this));
		
		
		final TextView balanceHeader = (TextView) findViewById(R.id.balanceheader);
		balanceHeader.setTypeface(FontManager.boldTypeface);
		balanceHeader.setText(getString(R.string.audio_balance).toUpperCase());


		virtualizerSeekBar = (BassBoostView) findViewById(R.id.SeekBar01);
		virtualizerSeekBar.setLabel(getString(R.string.intensity).toUpperCase(), FontManager.boldTypeface);

		
		
		bassBoostSeekBar = (BassBoostView) findViewById(R.id.SeekBar02);
		bassBoostSeekBar.setLabel(getString(R.string.intensity).toUpperCase(), FontManager.boldTypeface);
		
		//header
		largeHeaderText = (TextView) findViewById(R.id.TextView_large_header);
		largeHeaderText.setTypeface(FontManager.regularTypeface);
		largeHeaderText.setText(R.string.preferences);
		
		audioBalanceView = (AudioBalanceView) findViewById(R.id.audiobal);
		audioBalanceView.setLabels(getString(R.string.balance_left),getString(R.string.balance_right), FontManager.boldTypeface); //set labels
		final AudioBalanceView panSeek = audioBalanceView;
		final float leftSpeakerDim = prefs.getFloat("leftspeakerdim", 1.0F);
		final float rightSpeakerDim = prefs.getFloat("rightspeakerdim", 1.0F);
		// Turns the two stored dim factors into a slider position, with 5 as the centre. Equal
		// dims give 5. A dimmed left gives 5 × left, so 0.6 becomes 3. Otherwise the result is 10
		// − 5 × right, so right 0.4 gives 10 − 2 = 8. The last two branches run only when the dims
		// differ.
		int progr = 5;
		if (leftSpeakerDim == rightSpeakerDim) {
			progr = 5;
		}
		else if (leftSpeakerDim < 1.0) {
			progr = (int) (5.0F * leftSpeakerDim);
		}
		else {
			progr = (int) (10.0F - 5.0F * rightSpeakerDim);
		}

		panSeek.setProgress(progr);
				
		panSeek.setOnSeekBarChangeListener(new PanSeekListener(this));
		
		super.initControlsAndAds();
	}

	//shows the effect controls that the playback service supports
	static void initAudioEffects(final SettingsActivity activity) {
		//virtualizer
		activity.virtualizerCheck = (CheckBox) activity.findViewById(R.id.CheckBox05);
		activity.virtualizerCheck.setTypeface(FontManager.regularTypeface);
		// playbackService is used with no null check, so this may run only once the service is
		// bound. If the service returns null for an effect, that effect's checkbox and slider keep
		// whatever visibility the layout gives them.
		final Virtualizer virtualizer = activity.playbackService.getVirtualizer();
		if (virtualizer != null) {
			activity.virtualizerCheck.setVisibility(View.VISIBLE);
			activity.virtualizerCheck.setChecked(activity.prefs.getBoolean("virtualizer_check", false));
			// The slider is enabled only while virtualizer_check is on. The 0 to 1000 range
			// matches the strength range of the platform Virtualizer, and both progress values
			// start at its current rounded strength.
			activity.virtualizerSeekBar.setEnabled(activity.prefs.getBoolean("virtualizer_check", false));
			activity.virtualizerCheck.setOnCheckedChangeListener(new VirtualizerCheckListener(activity, virtualizer));
			activity.virtualizerSeekBar.setMax(1000);
			activity.virtualizerSeekBar.setVisibility(View.VISIBLE);
			activity.virtualizerSeekBar.setProgress(virtualizer.getRoundedStrength());
			activity.virtualizerSeekBar.setSecondaryProgress(virtualizer.getRoundedStrength());
			activity.virtualizerSeekBar.setOnSeekBarChangeListener(new VirtualizerSeekListener(activity, virtualizer));
		}

		//bass boost
		activity.bassBoostCheck = (CheckBox) activity.findViewById(R.id.CheckBox06);
		activity.bassBoostCheck.setTypeface(FontManager.regularTypeface);
		final BassBoost boost = activity.playbackService.getBassBoost();
		if (boost != null) {
			activity.bassBoostCheck.setVisibility(View.VISIBLE);
			activity.bassBoostCheck.setChecked(activity.prefs.getBoolean("bassboost_check", false));
			// Same pattern as the virtualizer: enabled by bassboost_check, ranged 0 to 1000 like
			// BassBoost strength, and starting at the current strength.
			activity.bassBoostSeekBar.setEnabled(activity.prefs.getBoolean("bassboost_check", false));
			activity.bassBoostCheck.setOnCheckedChangeListener(new BassBoostCheckListener(activity, boost));
			activity.bassBoostSeekBar.setMax(1000);
			activity.bassBoostSeekBar.setVisibility(View.VISIBLE);
			activity.bassBoostSeekBar.setProgress(boost.getRoundedStrength());
			activity.bassBoostSeekBar.setSecondaryProgress(boost.getRoundedStrength());
			activity.bassBoostSeekBar.setOnSeekBarChangeListener(new BassBoostSeekListener(activity, boost));
		}

		//equalizer
		if (activity.playbackService.getEqualizer() != null) {
			activity.findViewById(R.id.linearLayout_eqlzr).setVisibility(View.VISIBLE);
			activity.eqAutoGenreCheck = (CheckBox) activity.findViewById(R.id.eq_check_auto_genre);
			activity.eqAutoGenreCheck.setTypeface(FontManager.regularTypeface);
			// Auto-genre shows as checked only when both eq_check and eq_check_auto_genre are
			// true, so it reads off whenever the equalizer itself is off.
			activity.eqAutoGenreCheck.setChecked(activity.prefs.getBoolean("eq_check", false)
					&& activity.prefs.getBoolean("eq_check_auto_genre", false));
			activity.eqAutoGenreCheck.setOnCheckedChangeListener(new FreeVersionNoticeToggleListener(activity));
			activity.eqCheck = (CheckBox) activity.findViewById(R.id.eq_check);
			activity.eqCheck.setTypeface(FontManager.regularTypeface);
			activity.eqCheck.setChecked(activity.prefs.getBoolean("eq_check", false));
			activity.eqCheck.setOnCheckedChangeListener(new EqCheckListener(activity));
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		

		// A new connection is made on each resume and unbound in onPause. startService comes first
		// because bindService with flag 0 does not create the service itself.
		final Intent queryIntent = new Intent(getApplicationContext(), PlaybackService.class);

		playbackConnection = new MusicServiceConnection(this);

		startService(queryIntent); //start service
		bindService(queryIntent, playbackConnection, 0); //bind to service
		// The window flags follow fullscreen_check, and LinearLayout02 is shown only in
		// fullscreen. Each branch clears the opposite flag, so a changed pref takes effect on the
		// next resume.
		if(prefs.getBoolean("fullscreen_check", true)){
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else{
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		themeColor = prefs.getInt("themecolor",com.taltelio.android.wp7ui.AccentPalette.BLUE);
		findViewById(R.id.imageView1).setBackgroundColor(themeColor);
		AudioBalanceView.reset();
		volumeText.setTextColor(themeColor);
		// Folder paths and the metro area are re-read on every resume, not only in onCreate, so
		// the rows show whatever is stored when the screen returns.
		editMusicText.setText(prefs.getString("editmusic0", "/Videos/music"));
		editVideosText.setText(prefs.getString("editmovies0", "/Videos/movies"));
		metroAreaText.setText(prefs.getString("sk_metroareaName", "NONE"));
	}

	@Override
	public void onPause(){
		super.onPause();
		// Any exception is swallowed, including a null service when binding never completed.
		// Unbinding is guarded the same way, because unbindService throws for a connection that
		// was never registered.
		try {
			playbackService.broadcastMetaChanged();
			playbackService.saveEffects();
		} catch (Exception e) { }
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {}
	}
	@Override
	public void onDestroy() {
		themeText = null;
		lastfmSession = null;
		// Recycles the whole content view tree before the superclass teardown.
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
	// In the code here this is only ever set to null, in onDestroy.
	private Session lastfmSession = null;


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Keys other than volume up, volume down and menu go to the superclass. Menu is consumed
		// with no action. Volume keys never reach the superclass, and all of these paths return
		// true.
		boolean ret = true;
		if ((keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && 
				(keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_MENU)) {
			ret = super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
		}
		else {
			// The top control view is shown unless the service is bound and reports that it is not
			// prepared.
			if (playbackService != null) {
				if (!PlaybackService.isPrepared()) {
					topControlView.setVisibility(View.GONE);
				}
				else 
					topControlView.setVisibility(View.VISIBLE);
			}
			else 
				topControlView.setVisibility(View.VISIBLE);
			// A volume press while the bar is hidden only slides the bar in over 200 ms and shows
			// the current level, without changing it. Presses while the bar is visible restart the
			// hide timer and move the music stream one step.
			if (topControlBar.getVisibility() != View.VISIBLE) {
				String vol = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				// Pads the level to two digits: 7 shows as 07, and 12 stays 12.
				if(vol.length() < 2) vol = "0" + vol;
				volumeText.setText(vol);
				// The animation starts one bar height above the bar's resting place and slides
				// down to it.
				final TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, -(topControlBar.getHeight()), 0);
				anim.setDuration(200L);
				topControlBar.setVisibility(View.VISIBLE);
				volumeBarVisible = true;
				anim.setAnimationListener(new AnimationRestartListener(this));
				topControlBar.startAnimation(anim);
				ret = true;
			}
			else {
				volumeHideTimer.cancel();
				volumeHideTimer.start();
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
				else 
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);

				String vol = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				if(vol.length() < 2) vol = "0" + vol;
				volumeText.setText(vol);
				ret = true;
			}
		}

		return ret;
	}

}
