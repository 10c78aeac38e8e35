/*
 * Base activity for the player screens: it holds the bound playback service, a shared top control
 * bar with play, skip and volume readout, and receivers for track info and media eject. Subclasses
 * set their own layout, then call initTopBar and after it initControlsAndAds, because the second
 * wires listeners onto buttons the first looks up. Volume and menu keys are handled here: a volume
 * key either slides the bar in or changes the music volume, and each control press restarts
 * volumeHideTimer. Receivers and timers are released in onPause and onDestroy.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.FFButton;
import app.obdevan.customview.FRButton;
import app.obdevan.customview.PlayPauseButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MediaActivity extends Activity {
	/**
	 * Unregistered in onPause; the byte argument is passed through as it stands.
	 */
	protected final BroadcastReceiver playbackReceiver=new TrackInfoReceiver(this, (byte) 0);
	protected PlaybackService playbackService;
	protected ServiceConnection playbackConnection;
	protected FRButton skipBackButton;
	
	/**
	 * Created lazily in onStart from the application context, so it is built once and kept across
	 * restarts of the activity.
	 */
	private WP7BarIntegrator fullscreenController;
	
	protected final BroadcastReceiver mediaEjectReceiver=new MediaEjectReceiver4(this);
	protected final PlaybackPollTimer hideStatusTimer=new PlaybackPollTimer(this);
	protected final HidePanelTimer volumeHideTimer=new HidePanelTimer(this);
	
	/**
	 * Set to true when the bar slides in after a volume key.
	 */
	protected boolean volumeBarVisible=false;

	protected LinearLayout topControlBar;
	protected SharedPreferences prefs;
	protected View topControlView;
	protected PlayPauseButton playPauseButton;
	protected FFButton skipForwardButton;
	protected TextView trackProgress;
	protected TextView trackTitleText;
	protected TextView volumeText;
	protected AudioManager audioManager;
	protected View blankTouchView;
	
	@Override
	protected void onStart() {
		super.onStart();

		// prefs is already set here, because onCreate always runs before the first onStart.
		if (fullscreenController==null) {
			fullscreenController=new WP7BarIntegrator(getApplicationContext());
		}
		try {
			// The pref defaults to true, so with no saved value the status area is hidden and the
			// integrator is applied; when the integrator is not enabled, the layout's own status
			// bar view stays visible instead.
			if (fullscreenController.isEnabled()) {
				if (prefs.getBoolean("fullscreen_check", true)) {
					fullscreenController.integrate(ThemeColors.mutedTextColor);
	            	findViewById(R.id.statusbar).setVisibility(View.INVISIBLE);
				}
				else {
					fullscreenController.restore();
				}
            }
			else {
            	findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
            }
		}
		catch (Exception e) {
			//Do nothing
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FontManager.initFonts(getApplicationContext());
		prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// Matches eject broadcasts for file URIs on any authority; the receiver stays registered
		// until onDestroy.
		final IntentFilter mediaFilter=new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addDataScheme("file");
		mediaFilter.addDataAuthority("*",null);
		registerReceiver(mediaEjectReceiver,mediaFilter );
		// Makes hardware volume keys change the music stream while this activity is in front, not
		// the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
	}

	/**
	 * Must run after the subclass calls setContentView, since every view is found by id in the
	 * current layout.
	 */
	public final void initTopBar() {
		topControlBar=(LinearLayout) findViewById(R.id.topcontrolbar);
		topControlView=findViewById(R.id.topcon);
		topControlView.setOnTouchListener(new ConsumeTouchListener2(this));
		playPauseButton=(PlayPauseButton) findViewById(R.id.topbar_play);
		skipForwardButton=(FFButton) findViewById(R.id.topbar_skipf);
		skipBackButton=(FRButton) findViewById(R.id.topbar_skipb);
		trackProgress=(TopTrackTitle) findViewById(R.id.topbar_trackprog);
		trackTitleText=(TextView)findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.regularTypeface);
		volumeText=(TextView)findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularTypeface);
		volumeText.setTextColor(ThemeColors.accentColor);
	}
	
	/**
	 * Depends on initTopBar having set playPauseButton, skipForwardButton and skipBackButton;
	 * called earlier, these are null.
	 */
	public final void initControlsAndAds() {
		blankTouchView=findViewById(R.id.blank);
		blankTouchView.setOnTouchListener(new TouchResetListener(this));
		playPauseButton.setOnClickListener(new PlayPauseClickListener4(this));
		skipForwardButton.setOnClickListener(new PlaybackControlClickListener(this));
		skipBackButton.setOnClickListener(new NextTrackClickListener(this));
		
		// Ad loading problems are logged and skipped, so the screen still works without the ad
		// view.
		try {
			((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out );
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which the empty catch absorbs.
		hideStatusTimer.cancel();
		try {
			unregisterReceiver(playbackReceiver);
		}
		catch (Exception e) {
		}
	};
	
	@Override
	public void onDestroy() {
		volumeHideTimer.cancel();
		try {
			unregisterReceiver(mediaEjectReceiver);
		}
		catch (Exception e) {
		}
		// Drops the service and connection references so they are not held after the activity
		// ends.
		playbackService=null;
		playbackConnection=null;
		super.onDestroy();
	}
	
	/**
	 * Needs playbackService to be bound; each control press also restarts volumeHideTimer, giving
	 * the bar a fresh delay.
	 */
	public void nextTrackButton(View v) {
		playbackService.skipToNext(false);
		volumeHideTimer.cancel();
		volumeHideTimer.start();
	}
	
	public void prevTrackButton(View v) {
		playbackService.previousTrack();
		volumeHideTimer.cancel();
		volumeHideTimer.start();
	}
	
	public void playTrackButton(View v) {
		if (playbackService.isPlaying()) {
			playbackService.pausePlayback();
		}
		else {
			playbackService.startPlayback();
		}
		volumeHideTimer.cancel();
		volumeHideTimer.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_MENU)) {

			if (keyCode==KeyEvent.KEYCODE_MENU) {
				startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
				return true;
			}
			
			// Bound and prepared shows the inner controls, bound but not prepared hides them, and
			// no service yet leaves them showing.
			if (playbackService!=null && PlaybackService.isPrepared()) {
				topControlView.setVisibility(View.VISIBLE);
			}
			else if (playbackService!=null && !PlaybackService.isPrepared()) {
				topControlView.setVisibility(View.GONE);
			}
			else {
				topControlView.setVisibility(View.VISIBLE);
			}
			
			// A first volume press only reveals the bar with the current level; later presses,
			// while it is visible, change the volume.
			if (topControlBar.getVisibility() == View.VISIBLE) {

				volumeHideTimer.cancel();
				volumeHideTimer.start();

				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					// Flag 0 changes the volume one step without showing the system volume panel.
					audioManager.adjustStreamVolume(
							AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER, 0);
				} else {
					audioManager.adjustStreamVolume(
							AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE, 0);
				}
				
				int _volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Pads to two digits, so volume 7 shows "07" and 12 shows "12".
				final String volumeString=(_volume<10)?"0"+_volume:_volume+"";
				volumeText.setText(volumeString);
			} else {
				final int volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				final String volumeString=(volume<10)?"0"+volume:volume+"";
				volumeText.setText(volumeString);
				// Starts 500 px above its place and slides down over 200 ms.
				TranslateAnimation slideInAnim = new TranslateAnimation(0f, 0f, -500f, 0f);
				slideInAnim.setDuration(200);
	
				topControlBar.setVisibility(View.VISIBLE);
				volumeBarVisible=true;
				
				slideInAnim.setAnimationListener(new AnimationRestartListener(this));
	
				topControlBar.startAnimation(slideInAnim);
			}

		} else {
			// Keys other than volume and menu keep the platform's default handling.
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	};
}
