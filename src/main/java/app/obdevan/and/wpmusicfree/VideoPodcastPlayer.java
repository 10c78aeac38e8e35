/*
 * Plays one video podcast full screen in landscape, from a URL and title passed in the starting
 * intent, with control bars that slide in and out. onCreate looks up the views, registers a
 * media-eject receiver and hands this activity to listener objects for prepare, error, completion,
 * seeking, touch and play/pause. The static handleVideoTouch and onKeyDown slide the bottom and
 * top bars and refresh a two-digit volume label. handleVideoTouch reads and writes the
 * package-private fields of the player it is given. positionUpdater runs only between onResume and
 * onPause, and onDestroy undoes the receiver registration and stops playback.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

public class VideoPodcastPlayer extends Activity {
			VideoView videoView;
			private ImageButton skipForwardButton, skipBackButton;
			TextView positionText, volumeText, durationText;
		    private TextView trackTitleText;
			PlayPauseButton playPauseButton;
			VideoPodcastPlayerProgressTimer positionUpdater;
			SeekBar seekBar;
			AudioManager audioManager;
			LinearLayout topControlBar, bottomControlBar;
			FrameLayout loadingFrame;
			private WP7BarIntegrator serviceConnector;
			final VideoPodcastPlayerOverlayTimer controlsHideTimer = new VideoPodcastPlayerOverlayTimer(this);
			private final BroadcastReceiver ejectReceiver = new VideoPodcastPlayerEjectReceiver(this);
		    /**
		     * Time of the last touch that changed the bars; handleVideoTouch compares it with the
		     * clock and drops a hide request that comes within 800 ms of it.
		     */
		    long lastTouchTime = System.currentTimeMillis();
		    final VideoPodcastPlayerHideTimer volumeHideTimer = new VideoPodcastPlayerHideTimer(this);
		    /**
		     * The connector is built only once per activity instance, but restore() runs on every
		     * start, including returns from the background.
		     */
		    protected void onStart(){
		    	super.onStart();
		    	if (serviceConnector == null) serviceConnector = new WP7BarIntegrator(getApplicationContext());
				serviceConnector.restore();
		    }
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.videolandscape);
			videoView = (VideoView)findViewById(R.id.lVideoView01);
			playPauseButton = (PlayPauseButton)findViewById(R.id.video_lplay);
			playPauseButton.setAlpha(100);
			skipForwardButton = (ImageButton)findViewById(R.id.video_lskipf);
			// ImageView alpha runs from 0 to 255, so 230 leaves the skip buttons slightly
			// see-through; both are set invisible at the end of onCreate.
			skipForwardButton.setAlpha(230);
			skipBackButton = (ImageButton)findViewById(R.id.video_lskipb);
			skipBackButton.setAlpha(230);
			topControlBar = (LinearLayout)findViewById(R.id.topcontrolbar);
			topControlBar.setVisibility(View.GONE);
			bottomControlBar = (LinearLayout)findViewById(R.id.bottomcontrolbar);
			if (Build.VERSION.SDK_INT >= 14) bottomControlBar.setSystemUiVisibility( 2 ); // hide the navigation bar
			loadingFrame = (FrameLayout)findViewById(R.id.loadingframe);
			positionText = (TextView)findViewById(R.id.video_lposition);
        	positionText.setTypeface(FontManager.regularTypeface);
			durationText = (TextView)findViewById(R.id.video_duration);
	        durationText.setTypeface(FontManager.regularTypeface);
			seekBar = (SeekBar)findViewById(R.id.video_lseekbar);
			volumeText = (TextView)findViewById(R.id.topbar_volumetext);
	    	volumeText.setTypeface(FontManager.regularTypeface);
	    	volumeText.setTextColor(ThemeColors.accentColor);
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			trackTitleText = (TextView)findViewById(R.id.topbar_tracktitle);
			trackTitleText.setTypeface(FontManager.regularTypeface);
			// Eject broadcasts carry a file: URI, and a filter without a data scheme never matches
			// an intent that has data, so the scheme and a wildcard authority are added.
			IntentFilter iF = new IntentFilter(android.content.Intent.ACTION_MEDIA_EJECT);
			iF.addDataScheme("file");
			iF.addDataAuthority("*", null);
			registerReceiver(ejectReceiver, iF);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			positionUpdater = new VideoPodcastPlayerProgressTimer(this);
			loadingFrame.addView(new ProgL(getApplicationContext()));
			// The starting intent must carry the extras url, title and name; the label shows title
			// above name, e.g. "Episode 5" over "My Show".
			Intent startedFrom = getIntent();
			Bundle data = startedFrom.getExtras();
			videoView.setVideoURI(Uri.parse(data.getString("url")));
			trackTitleText.setText(data.getString("title").concat("\n").concat(data.getString("name")));
			trackTitleText.setLines(2); trackTitleText.setSingleLine(false); trackTitleText.setMaxLines(2);
			videoView.start();
			videoView.setOnErrorListener(new VideoPodcastPlayerErrorListener(this));
			videoView.getHolder().setKeepScreenOn(true);
			videoView.setOnPreparedListener(new VideoPodcastPlayerPreparedListener(this));
			seekBar.setOnSeekBarChangeListener(new VideoPodcastPlayerSeekListener(this));
			videoView.setOnCompletionListener(new VideoPodcastPlayerCompletionListener(this));
			videoView.setOnTouchListener(new VideoPodcastPlayerTouchListener(this));
			playPauseButton.setOnClickListener(new VideoPodcastPlayerPlayPauseListener(this));
			skipBackButton.setVisibility(View.INVISIBLE);
			skipForwardButton.setVisibility(View.INVISIBLE);
		}

		// Shows the control bar on a touch, or hides the control bars when they are already shown
		static void handleVideoTouch(VideoPodcastPlayer player, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (player.bottomControlBar.getVisibility() != View.VISIBLE) {
					player.lastTouchTime = System.currentTimeMillis();
					// Slides the bottom bar up from 300 px below its place over 500 ms; it is made
					// visible first so the animation is drawn.
					Animation animation = new TranslateAnimation(0, 0, 300, 0);
					animation.setDuration(500);
					player.bottomControlBar.setVisibility(View.VISIBLE);
					animation.setAnimationListener(new VideoPodcastPlayerTimerStarter(player));
					player.bottomControlBar.startAnimation(animation);
				} else if (player.lastTouchTime + 800 < System.currentTimeMillis()) {
					// touches that follow the last one too closely are ignored
					player.lastTouchTime = System.currentTimeMillis();
					player.controlsHideTimer.cancel();
					// Both bars slide 300 px out of view in 500 ms, the top one up and the bottom
					// one down, each only if it is visible; the attached listeners run when each
					// slide ends.
					Animation topAnimation = new TranslateAnimation(0, 0, 0, -300);
					topAnimation.setDuration(500);
					topAnimation.setAnimationListener(new VideoPodcastPlayerHideViewListener(player));
					if (player.topControlBar.getVisibility() == View.VISIBLE) player.topControlBar.startAnimation(topAnimation);
					Animation bottomAnimation = new TranslateAnimation(0, 0, 0, 300);
					bottomAnimation.setDuration(500);
					bottomAnimation.setAnimationListener(new VideoPodcastPlayerHideControlsListener(player));
					if (player.bottomControlBar.getVisibility() == View.VISIBLE) player.bottomControlBar.startAnimation(bottomAnimation);
				}
				// Runs on every ACTION_DOWN in either branch and pads a one-digit volume with a
				// zero, so 7 shows as 07 while 15 stays 15.
				String volumex = String.valueOf(player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				player.volumeText.setText(volumex.length() < 2 ? "0".concat(volumex) : volumex);
			}
		}
		
		@Override
		public boolean onKeyDown(int keycode, KeyEvent event) {
			boolean fnLoad;
			switch (keycode) {
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_VOLUME_UP:
					// Flags 0 moves the music stream by one step without showing the system volume
					// panel.
					if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN)audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
					else audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
					// When the top bar is hidden it is filled and slid down from 300 px above in
					// 200 ms; when it is already shown, only the label changes and the hide timer
					// is restarted.
					if(topControlBar.getVisibility() != View.VISIBLE){
						String volumex = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
						volumeText.setText(volumex.length() < 2 ? "0".concat(volumex) : volumex);
						Animation animation = new TranslateAnimation(0, 0, -300 , 0);
						animation.setDuration(200);
						topControlBar.setVisibility(View.VISIBLE);
						animation.setAnimationListener(new VideoPodcastPlayerAnimEndStarter(this));
						topControlBar.startAnimation(animation);
					}else{
						volumeHideTimer.cancel();	
						volumeHideTimer.start();
						String volumex = String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
						volumeText.setText(volumex.length() < 2 ? "0".concat(volumex) : volumex);
					}
					// Returning true consumes both volume keys so the default key handling does
					// not run; every other key goes to the superclass.
					fnLoad = true; break;
				default: fnLoad = super.onKeyDown(keycode, event);break;
			}
			return fnLoad;
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// positionUpdater runs only while the activity is in the foreground; onPause cancels
			// it and pauses the video.
			positionUpdater.start();
		}

		@Override
		protected void onPause() {
			super.onPause();
			positionUpdater.cancel();
			videoView.pause();
		}

		@Override
		public void onDestroy() {
			// Undoes the registration made in onCreate; registering and unregistering must stay
			// paired over the activity's life.
			unregisterReceiver(ejectReceiver);
			loadingFrame.removeAllViews();
			loadingFrame.removeCallbacks(null);
			videoView.stopPlayback();
			videoView.removeCallbacks(null);
			videoView = null;
			MusicInfoUtils.recycleView(findViewById(android.R.id.content));
			super.onDestroy();
		}
	}
