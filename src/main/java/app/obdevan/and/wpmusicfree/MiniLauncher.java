/*
 * Pop-up menu activity that shows large text labels for the app's sections and settings, each with
 * its own click listener, over a back layout whose click closes it. Preferences choose an accent
 * background with white text and whether the window is fullscreen. The activity finishes on any
 * key press and whenever it is paused, so it never stays in the back stack.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniLauncher extends Activity {
	private SharedPreferences prefs;
	private LinearLayout foreLayout;
	private TextView musicLabel;
	private TextView podcastsLabel;
	private TextView radioLabel;
	private TextView chartsLabel;
	private TextView homeLabel;
	private TextView settingsLabel;
	private TextView videosLabel;
	private LinearLayout backLayout;
	/**
	 * Label size in dip, applied to every label, so the physical size is the same across screen
	 * densities.
	 */
	private final int textSize=30;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Must come before setContentView, which is the point after which window features can no
		// longer be requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homeitems);
		foreLayout=(LinearLayout) findViewById(R.id.fore);
		backLayout=(LinearLayout) findViewById(R.id.back);
		// Tapping the area around the labels runs CloseClickListener.
		backLayout.setOnClickListener(new CloseClickListener(this));
		
		homeLabel=(TextView)findViewById(R.id.TextView_home_choose);
		homeLabel.setTypeface(FontManager.regularTypeface);
		homeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		homeLabel.setText("home");
		homeLabel.setOnClickListener(new OpenHomeClickListener(this));
		
		musicLabel=(TextView)findViewById(R.id.TextView_music_choose);
		musicLabel.setTypeface(FontManager.regularTypeface);
		musicLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		musicLabel.setText(R.string.music);
		musicLabel.setOnClickListener(new OpenMainClickListener(this));
		
		videosLabel=(TextView)findViewById(R.id.TextView_videos_choose);
		videosLabel.setTypeface(FontManager.regularTypeface);
		videosLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		videosLabel.setText(R.string.videos);
		videosLabel.setOnClickListener(new OpenVideoBrowserClickListener(this));
		
		
		radioLabel=(TextView)findViewById(R.id.TextView_music_radio);
		radioLabel.setTypeface(FontManager.regularTypeface);
		radioLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		radioLabel.setText(R.string.radio);
		// Radio is hidden below API 8, though its click listener is still set.
		if (Build.VERSION.SDK_INT<8) {
			radioLabel.setVisibility(View.GONE);
		}
		radioLabel.setOnClickListener(new OpenRadioBrowserClickListener(this));
		
		
		
		chartsLabel=(TextView)findViewById(R.id.TextView_cloud_choose);
		chartsLabel.setTypeface(FontManager.regularTypeface);
		chartsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		chartsLabel.setText(R.string.charts);
		chartsLabel.setOnClickListener(new OpenMoreListener(this));
		
		
		podcastsLabel=(TextView)findViewById(R.id.TextView_podcasts_choose);
		podcastsLabel.setTypeface(FontManager.regularTypeface);
		podcastsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		podcastsLabel.setText(R.string.podcasts);
		podcastsLabel.setOnClickListener(new OpenPodcastsListener(this));
		
		
		settingsLabel=(TextView)findViewById(R.id.TextView_plus);
		settingsLabel.setTypeface(FontManager.regularTypeface);
		settingsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		// The settings string resource is shown lowercased, matching the lowercase style of the
		// other labels.
		settingsLabel.setText(getString(R.string.settings).toLowerCase());
		settingsLabel.setOnClickListener(new OpenSettingsListener(this));

		// "colorify" defaults to false: when it is on, the panel takes the accent color and every
		// label turns white so it stays readable.
		if (prefs.getBoolean("colorify",false)) {
			foreLayout.setBackgroundColor(ThemeColors.accentColor);
			homeLabel.setTextColor(ThemeColors.whiteColor);
			musicLabel.setTextColor(ThemeColors.whiteColor);
			videosLabel.setTextColor(ThemeColors.whiteColor);
			podcastsLabel.setTextColor(ThemeColors.whiteColor);
			radioLabel.setTextColor(ThemeColors.whiteColor);
			chartsLabel.setTextColor(ThemeColors.whiteColor);
			settingsLabel.setTextColor(ThemeColors.whiteColor);
		}
		// Fullscreen defaults to true; each branch also clears the opposite flag, since both flags
		// left set would conflict.
		if (prefs.getBoolean("fullscreen_check", true)) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving the menu for any reason closes it rather than keeping
		// it open underneath.
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out );
	}
	
	/**
	 * Every key, back and volume included, closes the menu and is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        finish();
    	return true;
    }
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
