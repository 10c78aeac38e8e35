/*
 * Shows a grid of accent tiles in four columns, with spacing taken from the screen height, and
 * fades the tiles in one cell after another. Each resume binds to the playback service and applies
 * the fullscreen preference. Each pause unbinds and closes the screen, so the screen never
 * survives being left. The volume keys first slide in the top control bar without changing the
 * volume, and later presses adjust the music stream while the bar is visible.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

public class AccentSelector extends MediaActivity {
	private GridView grid;
	private AccentTileAdapter adapter;
	/**
	 * Derived in onCreate as (screenHeight - 70) / columnCount; for example 800 px gives 730 / 7 =
	 * 104, and the grid spacing becomes 104 / 10 = 10 px.
	 */
	int cellSize;
	AccentClickListener accentHolder;
	private TextView headerText;
	private final int columnCount = 7;
	private final int gridGap = 10;
	/**
	 * Only a fallback value, because onCreate replaces it with the real display height before
	 * cellSize is computed.
	 */
	private int screenHeight = 800;
	/**
	 * A snapshot of the accent color; onResume compares it with the current theme value and
	 * recolors the volume text only when the theme changed while the screen was away.
	 */
	private int textColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.accent_base_activity);
		findViewById(R.id.settingsbutton).setVisibility(View.GONE);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		super.initTopBar();
		grid = (GridView) findViewById(R.id.grid1);
		grid.setFadingEdgeLength(0);
		// The API level check makes older devices skip the overscroll and friction calls.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
		    grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		    grid.setFriction(0.0025f);
		}
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldTypeface);
		headerText.setText(getString(R.string.accents).toUpperCase());
        super.initControlsAndAds();
		if (android.os.Build.VERSION.SDK_INT >= 14) {
		    grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		  }

		grid.setNumColumns(4);
		// The divisor is columnCount (7), not the four columns set just above, so the cell size
		// depends only on the screen height.
		cellSize = (screenHeight - 70)/columnCount;
		grid.setHorizontalSpacing(cellSize/gridGap);
		grid.setVerticalSpacing(cellSize/gridGap);
		AlphaAnimation panelA = new AlphaAnimation(0.0f, 1.0f);
		panelA.setDuration(300);
		GridLayoutAnimationController panelC = new GridLayoutAnimationController(panelA, 0.2f, // delay the animation by 20% on each row or column
				0.2f);

	    grid.setLayoutAnimation(panelC);
		adapter = new AccentTileAdapter(this);
		grid.setAdapter(adapter);

		grid.setSelector(R.drawable.nothumb);

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		// A fresh connection is made on each resume because onPause always unbinds the previous
		// one.
		this.playbackConnection = new AccentSelectorConnection(this);
		startService(i);
		bindService(i, playbackConnection, 0);
		// The preference defaults to true. Each branch sets one window flag and clears its
		// opposite, so the two flags are never set together. LinearLayout02 is shown only in
		// fullscreen.
		if (prefs.getBoolean("fullscreen_check", true)) {
			this.findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			this.findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			this.volumeText.setTextColor(textColor);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing here means the accent screen never returns from the background. The unbind is
		// wrapped because unbindService throws when the connection is not bound, and that
		// exception is discarded.
		this.finish();
		try{
		unbindService(playbackConnection);
		}catch (Exception e) {}

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		// The adapter is detached before the view tree is recycled.
		grid.setAdapter(null);
		this.adapter = null;
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume up, volume down and menu are always consumed. Menu does nothing else here, and
		// every other key goes to the parent class.
		boolean consumed = false;
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_MENU)) {
			consumed = true;
			if (keyCode != KeyEvent.KEYCODE_MENU) {
				boolean vbar = true;
				// The control view is hidden only when the service is bound and reports that it is
				// not prepared; with no service yet, the view stays visible.
				if (playbackService != null) {
					if (!playbackService.isPrepared()) {
						vbar = false;
					}
				}
				if (!vbar) {
					this.topControlView.setVisibility(View.GONE);
				} else {
					this.topControlView.setVisibility(View.VISIBLE);
				}

				// The first press only reveals the bar, sliding it down from 500 px above, and
				// shows the current volume. Presses while the bar is visible restart the hide
				// timer and then step the volume.
				if (this.topControlBar.getVisibility() != View.VISIBLE) {
					String v = String.valueOf(audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					// Pads the volume to two digits, so 7 shows as "07" and 12 shows as "12".
					volumeText.setText((v.length() < 2) ? "0" + v : v);
					TranslateAnimation anim = new TranslateAnimation(0, 0,
							0 - 500, 0);
					anim.setDuration(200);
					this.topControlBar.setVisibility(View.VISIBLE);
					volumeBarVisible = true;
					anim.setAnimationListener(new AccentAnimationListener(this));
					this.topControlBar.startAnimation(anim);
				} else {
					volumeHideTimer.cancel();
					volumeHideTimer.start();
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER, 0);
					} else {
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE, 0);
					}
					String v = String.valueOf(audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					volumeText.setText((v.length() < 2) ? "0" + v : v);

				}
			}
		} else {

			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}
}
